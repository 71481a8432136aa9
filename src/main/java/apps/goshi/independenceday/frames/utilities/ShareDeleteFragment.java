/*
 * Shows one saved image and offers delete, share and back actions for it. The path and the list
 * position come from the fragment arguments. Delete removes the media entry, rescans the path and
 * tells the host activity to drop that position. Share sends a downsampled copy through the
 * chooser. The host must be a FlagsPhotosCreations, since every button casts to it.
 */
package apps.goshi.independenceday.frames.utilities;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import apps.goshi.independenceday.frames.Activities.FlagsPhotosCreations;
import apps.goshi.independenceday.frames.R;

import java.io.File;

public class ShareDeleteFragment extends Fragment {
    String imagePath;
    int imagePosition;
    ImageView imageView;
    Button deleteButton, shareButton, backButton;
    Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Arguments must be set, because getArguments() is used directly; a missing path falls
        // back to a fixed placeholder string.
        imagePath = getArguments().getString(AppUtils.extraImagePath, "nothing/valuese/are/more");
        imagePosition = getArguments().getInt(AppUtils.extraImagePosition, 0);

        Log.i("image_info", imagePath + " " + imagePosition);

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.share_delete_layout, container, false);


        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes a reduced-size copy for sharing, which lowers memory use; the preview below
        // loads the file by URI instead.
        options.inSampleSize = 3;
        bitmap = BitmapFactory.decodeFile(imagePath, options);

        deleteButton = (Button) v.findViewById(R.id.delete_press);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: first the media entry is deleted, then a rescan is requested,
                // then the host list drops the position before the fragment is popped.
                AppUtils.deleteImage(getActivity(), new File(imagePath));
                MediaScannerConnection.scanFile(getActivity(), new String[]{imagePath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });

                ((FlagsPhotosCreations) getActivity()).removeItem(imagePosition);
                ((FlagsPhotosCreations) getActivity()).onBackPressed();
            }
        });

        shareButton = (Button) v.findViewById(R.id.share_press);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    ContentResolver cr = getActivity().getContentResolver();
                    // Inserts the sampled bitmap as a new MediaStore image and shares its content
                    // URI as image/jpeg.
                    String url = MediaStore.Images.Media.insertImage(cr, bitmap, "MyImage", null);
                    Uri uri = Uri.parse(url);

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(intent, "Share image using"));
                } catch (NullPointerException e) {
                    // Both catch branches show the same toast, so any failure in this block ends
                    // in a message rather than a crash.
                    Toast.makeText(getActivity(), "failed to share image", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "failed to share image", Toast.LENGTH_LONG).show();
                }

            }
        });

        backButton = (Button) v.findViewById(R.id.back_press);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FlagsPhotosCreations) getActivity()).onBackPressed();
            }
        });

        imageView = (ImageView) v.findViewById(R.id.image_events);
        // Loads the full file from its path for display, separate from the sampled bitmap.
        imageView.setImageURI(Uri.parse(imagePath));


        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
