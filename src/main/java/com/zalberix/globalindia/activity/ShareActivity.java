/*
 * Shows one feed entry, chosen by the position and listHome intent extras, as a card with title,
 * body and header image, and shares a picture of that card. Tapping the share button draws the
 * card into a bitmap, writes it to share.jpg in external storage, and sends that file with promo
 * text through a chooser. onDestroy deletes the file and asks the media scanner to rescan its
 * path.
 */
package com.zalberix.globalindia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalberix.globalindia.R;
import com.zalberix.globalindia.model.FeedEntry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ShareActivity extends AppCompatActivity {

    /**
     * Assigned in loadContent; the click handler reads its current size, so the capture matches
     * the card as laid out on screen.
     */
    private CardView shareCard;
    /**
     * Replaced in loadContent by the list carried in the intent.
     */
    private ArrayList<FeedEntry> newsItems = new ArrayList<FeedEntry>();

    /**
     * Renders the view into a new ARGB_8888 bitmap of the given size by drawing it onto a canvas
     * backed by that bitmap. A width or height of 0, as before layout, makes createBitmap throw
     * IllegalArgumentException.
     */
    private static Bitmap captureView(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap at quality 100 to share.jpg in external storage. Try-with-resources closes
     * the stream, and open or write failures are only logged while sharing still proceeds.
     */
    private void saveBitmap(Bitmap bitmap) {
        File imagePath = new File(Environment.getExternalStorageDirectory(), "share.jpg");
        try (FileOutputStream fos = new FileOutputStream(imagePath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            Log.e("ImageSave","Saveimage");
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
    }

    /**
     * Shares the named file under the external storage directory, where saveBitmap writes it.
     */
    private void shareImage(String imageName) {
        File imageFileToShare = new File(Environment.getExternalStorageDirectory(), imageName);
        BitmapFactory.decodeFile(imageFileToShare.getAbsolutePath());
        // The receiving app gets the file through its path-based URI, with the promo text and
        // subject alongside.
        Uri uri = Uri.fromFile(imageFileToShare);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "News for You. Download Global India News Android App from here.\n https://play.google.com/store/apps/details?id=" + getPackageName());
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "News for You");
        startActivity(Intent.createChooser(sendIntent, "Share Image"));
    }

    private void loadContent()
    {
        // Requires the "listHome" extra and a valid position. A missing list throws
        // NullPointerException; an entry with no links shows the placeholder image.
        int position = getIntent().getIntExtra("position", 0);
        newsItems = (ArrayList<FeedEntry>) getIntent().getSerializableExtra("listHome");

        // position indexes the list directly; a value outside its range throws
        // IndexOutOfBoundsException.
        String title = newsItems.get(position).getTitle();
        String content = newsItems.get(position).getBody();
        String imageUrl = newsItems.get(position).getLinks().isEmpty() ? null : newsItems.get(position).getLinks().get(0).getUrl();

        TextView txtTitle = (TextView) findViewById(R.id.share_txt_title);
        TextView txtContent = (TextView) findViewById(R.id.share_content);
        ImageView imageHeader = (ImageView) findViewById(R.id.share_image);

        txtTitle.setText(title);
        txtContent.setText(content);
        Glide.with(this).load(imageUrl).placeholder(R.drawable.place_holder_image).into(imageHeader);
        AppCompatButton shareButton = (AppCompatButton) findViewById(R.id.btn_share);
        shareCard = (CardView) findViewById(R.id.share_card);

        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shareCapturedCard();
            }
        });
    }

    /**
     * Captures at click time, after layout, so the card has its real size. The name passed to
     * shareImage must match the one saveBitmap writes.
     */
    private void shareCapturedCard() {
        saveBitmap(captureView(shareCard, shareCard.getWidth(), shareCard.getHeight()));
        shareImage("share.jpg");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like back, returning to the previous screen.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_share);

        setSupportActionBar(toolbar);
        // Shows the toolbar's up arrow, which onSupportNavigateUp handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        loadContent();
    }

    @Override
    protected void onDestroy() {
        // Removes the shared image when the screen is destroyed and broadcasts a scan of the path
        // so the media store can update its entry.
        File path = new File(Environment.getExternalStorageDirectory(), "share.jpg");
        if (path.exists()) {
            path.delete();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(path)));
        }
        super.onDestroy();
    }
}
