/*
 * Shows the image at EditPictureActivity.lastSavedPath. The share button sends it through a
 * chooser as a content uri from the app's FileProvider.
 */
package com.jaltalio.photoeditor.wingsphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The share screen: shows the picture saved last and shares it.
 */
public class PictureShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_share_activity);
        ImageView picture = findViewById(R.id.ss_shared_picture);
        picture.setImageBitmap(BitmapFactory.decodeFile(EditPictureActivity.lastSavedPath));
        findViewById(R.id.ss_share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/*");
                // getUriForFile resolves the file only under the roots of the FileProvider
                // declared with this authority.
                send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(PictureShareActivity.this,
                        getPackageName() + ".provider", new File(EditPictureActivity.lastSavedPath)));
                // The read grant lets the app picked in the chooser open the content uri.
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(send, getString(R.string.share)));
            }
        });
    }
}
