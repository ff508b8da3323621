package com.belmemex;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the live preview of the camera it is given on this view's surface and releases that camera
 * when the surface is destroyed.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private Camera camera;
         
    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        
        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        holder = getHolder();
        holder.addCallback(this);
        // Push-buffer type is set for platform versions that need it for camera preview.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
    
    public void surfaceCreated(SurfaceHolder holder)  {
        // The Surface has been created, now tell the camera where to draw the preview.
    	
    	try {
            // The preview needs a surface, so it cannot start before this callback. Errors,
            // including a null camera, are silently ignored.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException|NullPointerException e) {
            
        }
    }
    
    /**
     * After release the camera reference is kept, so a later surfaceCreated on this view would
     * call a released camera.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            if (camera != null) {
                // call stopPreview() to stop updating the preview surface.
                camera.stopPreview();

                // release the camera for use by other applications.
                camera.release();
            }
        } catch(NullPointerException e){}
    }
    
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // reattach the surface and restart the preview
        try {
            // Any exception is ignored, so a failed restart leaves the preview stopped with no
            // sign.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            
        }
    }
}
