/*
 * Shows a captured image loaded from the camera_path extra, with a title editor, a hidden seconds
 * wheel, a hidden colour panel and a drawing pad layered on top. onCreate looks up the views,
 * decodes the image, attaches click, touch and editor listeners that each get this activity, and
 * finally adds a DrawingView to the pad layout. The static instance field points at this activity
 * from onCreate until onDestroy. Helper methods render text into a bitmap, overlay one bitmap on
 * another and encode bitmaps to app-private storage or to a given path. Outside text mode, touches
 * show the title editor or drag it vertically.
 */
package com.belmemex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.wheel.ArrayWheelAdapter;
import com.wheel.OnWheelChangedListener;
import com.wheel.OnWheelClickedListener;
import com.wheel.OnWheelScrollListener;
import com.wheel.WheelView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DecodeImageActivity extends Activity implements CameraEventListener {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is between
	 * those calls.
	 */
	public static DecodeImageActivity instance = null;
	ImageView photoImage = null;
	RelativeLayout buttonLayout;
	Bitmap bitmap = null;
	String imagePath = null;
	String caption = null;
	JSONArray jsonData = null;
	Context context = this;
	Bitmap baseBitmap = null;
	Bitmap overlayBitmap = null;
	DrawingView drawingView = null;
	List pathList = null;
	List colorList = null;
	boolean selecting = false;
    /**
     * As a static field, it keeps the button of the most recently created activity, because
     * onDestroy does not clear it.
     */
    static ImageButton normalButton;
    private ImageButton penButton;
	ImageButton clock1Button = null;
	ImageButton doneButton = null;
	int timeLimit = 0;
	String selectedText = null;
	RelativeLayout clockLayout = null;
	LinearLayout clockView = null;
	WheelView wheel = null;
	TextView secondView = null;
	String[] wheelLabels = new String[20];
	boolean wheelReady = false;
	ImageView colorBackground;
	ImageView retakeButton;
	CameraSettings drawPath = null;
	int strokeWidth = 0;
	ImageView colorPanel;
	/**
	 * Copies AppState.flashEnabled when the activity object is constructed, so later changes to
	 * the flag are not seen here.
	 */
	boolean aliasEnabled = AppState.flashEnabled;
	boolean textMode = true;
	LinearLayout drawingPadLayout = null;
	boolean titleEnabled = false;
	EditText titleEdit = null;
	boolean titleLocked = false;
	boolean titleMovable = true;
	boolean drawingMode = false;
	boolean titleVisible = false;
	boolean tapPending = false;
	float lastX = 0.0f;
	float lastY = 0.0f;
	/**
	 * Holds hue, saturation and value in the layout that Color.HSVToColor expects.
	 */
	final float[] hsvColor = new float[3];
	int hueIndex = 0;
	int sizeIndex = 0;
	Intent friendIntent;
	private final OnWheelChangedListener wheelChangedListener = new DecodeImageScrollListener(this);
	OnWheelScrollListener wheelScrollListener = new DecodeWheelScrollListener(this);
	private final OnWheelClickedListener wheelClickListener = new DecodeWheelClickListener(this);
	
	// Draws bitmap2 horizontally centred over bitmap1 at the given top offset
	public static Bitmap overlayBitmaps(Bitmap bitmap1, Bitmap bitmap2, int height) {
		// The result has bitmap1's size, and anything of bitmap2 outside it is clipped. Example:
		// widths 400 and 100 give left = 200 - 50 = 150.
		int width = bitmap1.getWidth();
		int currentHeight = bitmap1.getHeight();
		int tempWidth = bitmap2.getWidth();
		int left = (width / 2) - (tempWidth / 2);
		Bitmap result = Bitmap.createBitmap(width, currentHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bitmap1, 0.0f, 0.0f, null);
		canvas.drawBitmap(bitmap2, left, height, null);
		return result;
	}
	
	/**
	 * Fixes saturation and value at 1, so only the hue varies. For example, hue 0 makes
	 * currentColor return opaque red, 0xFFFF0000.
	 */
	void setHue(float f) {
		this.hsvColor[0] = f;
		this.hsvColor[1] = 1.0f;
		this.hsvColor[2] = 1.0f;
	}

	final int currentColor() {
		return Color.HSVToColor(this.hsvColor);
	}
	
	public Bitmap textToBitmap(String text, float textSize, int color) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(color);
		paint.setTextAlign(Paint.Align.LEFT);
		// ascent is negative, so baseline is its rounded magnitude. Example: an ascent of -20.3
		// gives baseline 20, and a descent of 5.2 then gives a height of (int)(25.7) = 25. Empty
		// text measures 0 wide, and createBitmap rejects a width of 0.
		float baseline = (int) (-paint.ascent() + 0.5f);
		int width = (int) (paint.measureText(text) + 0.5f);
		int height = (int) (baseline + paint.descent() + 0.5f);
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(text, 0, baseline, paint);
		return image;
	}
	
	/**
	 * Encodes as JPEG at quality 100 into an app-private file and returns the name it was given.
	 */
	public String saveBitmap(Bitmap bitmap, String fileName) {
		FileOutputStream out = null;
		try {
			out = openFileOutput(fileName, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileName;
	}
	
	public void findViews() {
		photoImage = (ImageView) findViewById(R.id.patient_img);
		retakeButton = (ImageView) findViewById(R.id.retake_btn);
		normalButton = (ImageButton)findViewById(R.id.normal_btn);
		buttonLayout = (RelativeLayout)findViewById(R.id.button_rl);		
	}
	
	@Override
	public void onDrawingStarted(CameraEvent evt) {
	}

	/**
	 * A null path returns without touching the view.
	 */
	public void showImage(String path) {
		if (path == null) {
			return;
		}
		try {
			this.bitmap = BitmapFactory.decodeFile(path);
			this.photoImage.setImageBitmap(this.bitmap);
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
			// After an OutOfMemoryError, the previous bitmap is recycled and the file is decoded
			// once more. A second error is not caught.
			if (this.bitmap != null) {
				this.bitmap.recycle();
			}
			this.bitmap = BitmapFactory.decodeFile(path);
			this.photoImage.setImageBitmap(this.bitmap);
		}
	}

	// Quality 100 is written as PNG, any other quality as JPEG
	@SuppressLint("NewApi")
	public void saveImage(String path, int quality) {
		// The format is chosen from the quality value alone.
		try {
			FileOutputStream out = new FileOutputStream(path);
			if (quality == 100) {
				this.bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
			} else {
				this.bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// imagePath is set to path even when the write threw IOException.
		this.imagePath = path;
	}

	/**
	 * Depends on findViews having filled retakeButton and normalButton first.
	 */
	public void setButtonListeners() {
		this.retakeButton.setOnClickListener(new UndoClickListener(this));
		normalButton.setOnClickListener(new BackClickListener(this));
	}

	@Override
	public void onDrawingFinished(CameraEvent evt) {
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity, and the transition call then replaces
		// the default exit animation.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.enter_from_right,R.anim.exit_in_left);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	protected void onCreate(Bundle original) {
		// Each view-dependent call runs after setContentView, and findViews must precede showImage
		// and setButtonListeners because both use the fields it fills.
		super.onCreate(original);
		setContentView(R.layout.activity_decode_image);
		instance = this;
		Intent intent = getIntent();
		this.friendIntent = new Intent(this, Myfriend.class);
		this.imagePath = intent.getStringExtra("camera_path");
		Log.i("camera_path in decode image", this.imagePath);
		findViews();
		showImage(this.imagePath);
		setButtonListeners();
		this.clock1Button = (ImageButton)findViewById(R.id.clock1);
		this.doneButton = (ImageButton)findViewById(R.id.done_btn);
		this.pathList = new ArrayList();
		this.colorList = new ArrayList();
		this.clockLayout = (RelativeLayout) findViewById(R.id.clockviewLayout);
		this.clockView = (LinearLayout) findViewById(R.id.clockview);
		this.secondView = (TextView) findViewById(R.id.second);
		this.secondView.setTypeface(AppState.appTypeface);
		this.secondView.setTextSize(AppState.listNameTextSize);
		this.colorBackground = (ImageView) findViewById(R.id.color_bg);
		this.colorBackground.setVisibility(View.INVISIBLE);
		this.colorPanel = (ImageView) findViewById(R.id.colorpanel);
		this.colorPanel.setVisibility(View.INVISIBLE);
		this.wheel = new WheelView(this);
		this.clockView.addView(this.wheel, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		for (int i = 0; i < 20; i++) {
			this.wheelLabels[i] = String.format("%d", i + 1);
		}
		this.wheel.setViewAdapter(new ArrayWheelAdapter(this, this.wheelLabels));
		this.wheel.setVisibleItems(2);
		this.wheel.setCurrentItem(0);
		this.wheel.addChangingListener(this.wheelChangedListener);
		this.wheel.addScrollingListener(this.wheelScrollListener);
		this.wheel.addClickingListener(this.wheelClickListener);
		this.clockLayout.setVisibility(View.INVISIBLE);
		this.titleEdit = (EditText) findViewById(R.id.addtitle);
		this.titleEdit.setTypeface(AppState.appTypeface);
		this.penButton = (ImageButton)findViewById(R.id.pen);
		this.titleEdit.setTextSize(AppState.listNameTextSize);
		this.titleEdit.setText("");
		this.titleEdit.setCursorVisible(true);
		// The title editor starts visible, and the soft keyboard is requested for it right away.
		this.titleVisible = true;
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(this.titleEdit, InputMethodManager.SHOW_IMPLICIT);
		this.clock1Button.setOnClickListener(new ShowEditorClickListener(this));
		this.secondView.setOnClickListener(new EnableEditClickListener(this));
		this.titleEdit.setOnClickListener(new ShowCursorClickListener(this));
		this.colorPanel.setOnTouchListener(new ColorWheelTouchListener(this));
		this.titleEdit.setOnEditorActionListener(new EditorActionListener(this));
		this.doneButton.setOnClickListener(new SaveImageClickListener(this));
		this.penButton.setOnClickListener(new DecodeImageToggleListener(this));
		// The drawing view is added last, after all the other listeners are wired.
		this.drawingView = new DrawingView(this, this);
		this.drawingPadLayout = (LinearLayout) findViewById(R.id.view_drawing_pad);
		this.drawingPadLayout.addView(this.drawingView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enabled on every resume, so the retake button works again when the activity comes
		// back.
		this.retakeButton.setEnabled(true);
		this.retakeButton.setClickable(true);
	}

	// Outside text mode a tap shows the title editor and a drag moves it vertically
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event is consumed in every case because the method always returns true. textMode
		// starts as true, so nothing reacts until it is cleared.
		float x = event.getX();
		float y = event.getY();
		if (!this.textMode) {
			switch (event.getAction()) {
			// A press with no move counts as a tap and shows the editor, while any move clears the
			// tap flag.
			case MotionEvent.ACTION_DOWN:
				this.tapPending = true;
				break;
			case MotionEvent.ACTION_UP:
				if (this.tapPending) {
					this.titleEdit.setVisibility(View.VISIBLE);
					this.titleEdit.setCursorVisible(true);
					this.titleVisible = true;
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(this.titleEdit, InputMethodManager.SHOW_IMPLICIT);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				this.tapPending = false;
				if (this.titleMovable) {
					RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) this.titleEdit.getLayoutParams();
					layoutParam.leftMargin = 0;
					// The editor is pinned to the left edge and its top follows the finger.
					// Example: a move at y = 312.7 gives topMargin 312.
					layoutParam.topMargin = (int) y;
					this.titleEdit.setLayoutParams(layoutParam);
				}
				break;
			}
			this.lastX = x;
			this.lastY = y;
		}
		return true;
	}

}
