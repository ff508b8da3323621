/*
 * Fetches a message's photo with an HTTP POST on a background thread and shows it as the photo
 * view's background. The message's countdown timer starts only once a picture is shown. The
 * progress dialog is dismissed whatever the outcome.
 */
package com.belmemex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Loads message photo asynchronously from server, sets it as background,
 * and starts the message's countdown timer.
 */
class MessageImageLoader extends AsyncTask<String, Void, Bitmap> {

	Context context;
	final MessageShow messageShow;
	/**
	 * Built per task: doInBackground appends the message id and key, and postForBitmap
	 * form-encodes them as the request body.
	 */
	List params = new ArrayList();

	public MessageImageLoader(MessageShow show, Context ctx) {
		messageShow = show;
		context = ctx;
	}

	/**
	 * Returns null for a non-200 status, a response without an entity, or any exception during the
	 * request, aborting the request in that last case. Otherwise it returns whatever BitmapFactory
	 * decodes, which is also null when the data is not an image.
	 */
	Bitmap postForBitmap(String baseUrl) {
		AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
		HttpPost request = new HttpPost(baseUrl);
		try {
			request.setEntity(new UrlEncodedFormEntity(params));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			HttpResponse resp = client.execute(request);
			if (resp.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			HttpEntity entity = resp.getEntity();
			if (entity != null) {
				InputStream stream = null;
				try {
					stream = entity.getContent();
					return BitmapFactory.decodeStream(stream);
				} finally {
					// The stream is closed and the entity consumed even when decoding throws, so
					// the connection is not left holding content.
					if (stream != null) {
						stream.close();
					}
					entity.consumeContent();
				}
			}
		} catch (Exception e) {
			request.abort();
		} finally {
			// The client is closed on every path, including the early return for a non-200 status.
			if (client != null) {
				client.close();
			}
		}
		return null;
	}

	protected Bitmap doInBackground(String... urls) {
		params.add(new BasicNameValuePair("messageID", messageShow.messageId));
		params.add(new BasicNameValuePair("key", PayloadEncoder
				.getEncryptedPayload(ChatApplication.apiKey, messageShow)));
		return postForBitmap(urls[0]);
	}

	protected void onPostExecute(Bitmap bitmap) {
		// A task cancelled before it finished is handled like a failed download, so nothing is
		// drawn and the timer is not started.
		if (isCancelled())
			bitmap = null;
		if (bitmap != null) {
			BitmapDrawable d = new BitmapDrawable(bitmap);
			messageShow.photoImage.setBackgroundDrawable(d);
			messageShow.countdownTimer.start();
		}
		messageShow.progressDialog.dismiss();
	}
}
