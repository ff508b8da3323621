/*
 * Robolectric tests of My_Camere_Activity1, FlashModeMenu and ImageQualityActivity. setUp
 * registers a back camera at 90 degrees and a front one at 270 with ShadowCamera, gives the
 * shutter sound media info so the player can start, and resets the static flash flag and camera
 * facing. The camera, its preview, the preview layout and some buttons are static fields of the
 * camera screen, so tests read those through the class and everything else through the instance.
 */
package com.belmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The camera screen, its flash-mode list (FlashModeMenu) and ImageQualityActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest
{
    @Before
    public void setUp()
    {
        // The camera id passed is the facing constant, so the back camera is id 0 and the front
        // camera id 1, matching the facing values checked below.
        addCamera(Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        // ShadowMediaPlayer needs info for a data source before it can prepare: 100 ms long with
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.belmemex/" + R.raw.camerashutter),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        AppState.flashEnabled = false;
        // Facing 0 is the back camera, so each test starts on it unless the test switches.
        ChatApplication.setCameraFacing(0);
    }

    private static void addCamera(int facing, int orientation)
    {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(facing, info);
    }

    @Test
    public void previewSwitchFlashHintAndClose()
    {
        My_Camere_Activity1 screen = Robolectric.setupActivity(My_Camere_Activity1.class);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        // At the default display rotation, the back camera's 90 degrees reaches the display
        // orientation unchanged.
        assertEquals(90, shadowOf(My_Camere_Activity1.camera).getDisplayOrientation());
        assertSame(My_Camere_Activity1.cameraPreview, My_Camere_Activity1.previewLayout.getChildAt(0));

        // Switching opens the front camera, stores facing 1, and replaces the preview, so exactly
        // one child remains in the layout.
        My_Camere_Activity1.faceButton.performClick();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        assertEquals(1, ChatApplication.getCameraFacing());
        assertEquals(1, My_Camere_Activity1.previewLayout.getChildCount());
        assertSame(My_Camere_Activity1.cameraPreview, My_Camere_Activity1.previewLayout.getChildAt(0));

        My_Camere_Activity1.flashButton.performClick();
        assertTrue(screen.flashEnabled);
        assertTrue(AppState.flashEnabled);

        screen.tapCameraButton.performClick();
        assertEquals(View.GONE, screen.tapCameraButton.getVisibility());

        // The facing is held in ChatApplication, so it outlives this screen.
        screen.discardButton.performClick();
        assertTrue(screen.isFinishing());
        // The choice is kept: the next visit opens the front camera.
        Robolectric.setupActivity(My_Camere_Activity1.class);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void shutterPlaysSoundSavesRotatedPhotoAndOpensEditor() throws Exception
    {
        // The screen turned a quarter the other way: the back camera's photo turns 270 degrees.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        ActivityController<My_Camere_Activity1> controller = Robolectric.buildActivity(My_Camere_Activity1.class).setup();
        My_Camere_Activity1 screen = controller.get();
        // The sound starts on the click; the picture callback is called by hand below.
        screen.clickMeButton.performClick();
        assertTrue(screen.player.isPlaying());

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The JPEG is 40 wide and 20 high; with the display at 270 and the back camera at 90 it is
        // saved a quarter turned, so it decodes 20 wide and 40 high.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Clears starts from earlier in the screen's life, so the next one read is the editor
        // intent.
        shadowOf(screen).clearNextStartedActivities();
        screen.pictureCallback.onPictureTaken(jpeg.toByteArray(), My_Camere_Activity1.camera);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DecodeImageActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("camera_path");
        assertEquals(My_Camere_Activity1.lastImagePath, path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        assertEquals(20, bounds.outWidth);
        assertEquals(40, bounds.outHeight);
        // The shutter is enabled again once the photo has been handed to the editor.
        assertTrue(screen.clickMeButton.isEnabled());

        // Back from the editor: a fresh preview shows once the task has read the photo back.
        Camera used = My_Camere_Activity1.camera;
        // A full pause-to-resume cycle must open a new Camera object and rebuild the preview; the
        // wait gives up after 100 rounds of 20 ms, about two seconds.
        controller.pause().stop().restart().start().resume();
        for (int i = 0; i < 100 && My_Camere_Activity1.previewLayout.getVisibility() != View.VISIBLE; i++)
        {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, My_Camere_Activity1.previewLayout.getVisibility());
        assertNotSame(used, My_Camere_Activity1.camera);
        assertSame(My_Camere_Activity1.cameraPreview, My_Camere_Activity1.previewLayout.getChildAt(0));
    }

    @Test
    public void failedCaptureGivesTheControlsBack()
    {
        My_Camere_Activity1 screen = Robolectric.setupActivity(My_Camere_Activity1.class);
        // The host's camera hands the callback an empty photo, which does not decode.
        screen.clickMeButton.performClick();
        // After a failed capture, the shutter must be usable again and the progress dialog closed.
        assertTrue(screen.clickMeButton.isEnabled());
        assertFalse(screen.progressDialog.isShowing());

        // No camera could be opened.
        My_Camere_Activity1.camera = null;
        screen.clickMeButton.performClick();
        assertTrue(screen.clickMeButton.isEnabled());
        assertTrue(My_Camere_Activity1.flashButton.isEnabled());
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void flashModeListAppliesTappedMode()
    {
        My_Camere_Activity1 screen = Robolectric.setupActivity(My_Camere_Activity1.class);
        // The screen is passed as both of the first two arguments; the list lst in the layout
        // holds three modes, with Flash ON at position 2.
        FlashModeMenu menu = new FlashModeMenu(screen, screen, R.layout.flash_modes);
        ListView list = (ListView) menu.view.findViewById(R.id.lst);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Flash ON", ((TextView) list.getAdapter().getView(2, null, list)).getText().toString());

        // The view argument may be null; position 2 sets FLASH_MODE_ON on the static camera and
        // position 1 sets FLASH_MODE_OFF.
        list.performItemClick(null, 2, 2);
        assertEquals(Camera.Parameters.FLASH_MODE_ON, My_Camere_Activity1.camera.getParameters().getFlashMode());
        list.performItemClick(null, 1, 1);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, My_Camere_Activity1.camera.getParameters().getFlashMode());
    }

    @Test
    public void imageQualityOpensWithItsLayout()
    {
        ImageQualityActivity screen = Robolectric.setupActivity(ImageQualityActivity.class);
        // Checks only that the content view holds exactly one root child.
        assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
    }
}
