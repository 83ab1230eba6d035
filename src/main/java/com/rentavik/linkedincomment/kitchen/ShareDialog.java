/*
 * Dialog previewing a snapshot bitmap at a given width above a message, with a button that shares
 * both. Sharing writes the bitmap to a PNG in the external cache, exposes it through a
 * FileProvider content URI and offers it with the message through the system chooser.
 */
package com.rentavik.linkedincomment.kitchen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import chat.celebrities.famous.people.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows a snapshot and a message; Share sends the snapshot as a PNG with the message as text.
 */
public class ShareDialog extends Dialog {
    public final Activity activity;
    public final int width;
    public final Bitmap snapshot;
    public final String message;

    public ShareDialog(Context context, Activity activity, int width, Bitmap snapshot, String message, boolean cancelable) {
        super(context);
        this.activity = activity;
        this.width = width;
        this.snapshot = snapshot;
        this.message = message;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog);

        ImageView snapshotView = findViewById(R.id.snapshotImageView);
        snapshotView.setImageBitmap(snapshot);
        // The width is set on the layout params before the first layout pass, so the image view is
        // measured with it.
        snapshotView.getLayoutParams().width = width;
        ((TextView) findViewById(R.id.shareMessage)).setText(message);
        findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    public void share() {
        try {
            File folder = new File(activity.getExternalCacheDir(), "my_images/");
            folder.mkdirs();
            // A fixed name, so each share overwrites the previous image.
            File file = new File(folder, "kitchen_share.png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 100 has no effect.
            snapshot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // The authority must match a FileProvider declared for this package, or getUriForFile
            // throws and nothing is shared.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".my.package.name.provider", file);

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_TEXT, message);
            // Lets the receiving app read the content URI without storage permission.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(share, "Share via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
