/*
 * Lets the user pick or capture an image, shows it in a crop view, and hands a saved copy on to a
 * filter fragment. The image comes from one of three sources: an ACTION_SEND share decoded at once
 * in onCreate, the camera writing to tempFile (request 100), or a picker (request 200 before
 * KitKat, 91 from KitKat on). On the picker and camera paths, onCreate checks permissions,
 * launchImageSource starts the source, and onActivityResult runs DecodeImageTask, which calls
 * decodeResult off the UI thread and then fills cropView. SaveCropTask writes a given bitmap to
 * linsUtils.cacheFilePath and then calls showResultFragment, which reads that same file.
 * progressDialog is shared: DecodeImageTask creates it and both tasks dismiss it.
 */
package camerascanner.photoscanner.pdfconverter.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.main.billing.CropCancelClickListener;
import app.main.billing.CropClickListener;
import ui.permissiondialog.PermissionCallbacks;
import app.pdf.ui.FilterEditFragment;

import picker.image.source.util.ImageSourceHelper;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import me.pqpo.smartcropperlib.view.CropImageView;

public class CropActivity extends PermissionActivity  implements PermissionCallbacks.PermissionDialogListener {

    /**
     * Camera output target, set only on the non-share path; decodeResult reads it back for request
     * 100.
     */
    public File tempFile;
    /**
     * Both task fields are kept so onDestroy can cancel work that would otherwise touch this
     * activity's views after it is gone.
     */
    public DecodeImageTask decodeTask;
    public SaveCropTask saveTask;
    public CropImageView cropView;
    public Uri imageUri;
    public boolean fromAlbum;
    public File croppedFile;
    public Button cancelButton;
    public Button okButton;
    public Dialog progressDialog;
    /**
     * Set only when sender is 1, and passed on to the fragment under that same condition.
     */
    public String url = null;
    public int sender;
    public boolean fromExternalIntent=false;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropView = findViewById(R.id.iv_crop);
        cancelButton = findViewById(R.id.btn_cancel);
        okButton = findViewById(R.id.btn_ok);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // A share from another app skips permissions and the picker: the bitmap is decoded here on
        // the UI thread, and the button row is shown at once. tempFile and croppedFile stay null
        // on this path.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            try {
                findViewById(R.id.ll_btn).setVisibility(View.VISIBLE);
                fromExternalIntent = true;
                if (type.startsWith("image/")) {
                    imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        if (bitmap != null) {
                            cropView.setImageToCrop(bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Sender 1 is the only value that makes the url extra be read.
            sender = intent.getIntExtra("sender", 0);
            if (sender == 1) {
                url = getIntent().getStringExtra("url");
            }

            fromAlbum = getIntent().getBooleanExtra("extra_from_album", true);
            croppedFile = (File) getIntent().getSerializableExtra("extra_cropped_file");

            // The cropped-file extra is required. Without it the activity cancels, and the early
            // return also skips attaching the button listeners below.
            if (croppedFile == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }

            tempFile = new File(getExternalFilesDir("img"), "temp.jpg");

            // Runtime permissions exist only from M on; older versions grant them at install, so
            // the source is launched directly. The album needs storage read and write; the camera
            // needs storage write and camera. With request code 0, a grant goes to
            // onPermissionsGranted and a denial to onPermissionsDenied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (fromAlbum) {
                    if (!PermissionCallbacks.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                        PermissionCallbacks.requestPermissions(this, getString(R.string.sd_permi), 0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                    } else {
                        launchImageSource();
                    }

                } else {
                    if (!PermissionCallbacks.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})) {
                        PermissionCallbacks.requestPermissions(this, getString(R.string.sd_permi), 0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
                    } else {
                        launchImageSource();
                    }

                }
            } else {
                launchImageSource();
            }

        }

        cancelButton.setOnClickListener(new CropCancelClickListener(this));
        okButton.setOnClickListener(new CropClickListener(this));
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        Log.e("SCANNER","onPermissionsGranted");
        launchImageSource();

    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        finish();
    }
    /**
     * Starts the image source. Each source uses its own request code, which decodeResult uses to
     * choose how to read the result.
     */
    public final void launchImageSource() {
        Log.e("SCANNER","SELCTPX");

        if (fromAlbum) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 200);
                }else {
                    openGalleryChooser();
                }
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri photoURI;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoURI = FileProvider.getUriForFile(this, "com.myfileprovider", tempFile);

            } else {
                photoURI = Uri.fromFile(tempFile);
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

            // If no app can handle the capture intent, nothing is started and the activity stays
            // open with no image.
            if (intent.resolveActivity(this.getPackageManager()) != null) {
                startActivityForResult(intent, 100);
            }
        }
    }

    public final void openGalleryChooser() {
        Intent intent = Intent.createChooser(ImageSourceHelper.createPickerIntent(), getString(R.string.select_image));

        try {
            startActivityForResult(intent, 91);
        } catch (ActivityNotFoundException e) {
            // no app available to pick an image; ignored
        }
    }


    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than OK, such as backing out of the picker, cancels and closes this
        // activity. Every OK result is decoded, whatever its request code.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        } else {
            decodeTask = new DecodeImageTask(requestCode, data);
            decodeTask.execute();
        }

    }

    /**
     * Fits the bitmap inside maxWidth by maxHeight while keeping its aspect ratio; a non-positive
     * bound returns it unchanged. Example: 4000x3000 into 2000x2000 gives a ratio of 1.333; 1.0 is
     * not greater than that, so the height becomes 2000/1.333 = 1500, giving 2000x1500. Likewise,
     * 3000x4000 gives 1500x2000.
     */
    public final Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
            if ((float) maxWidth / (float) maxHeight > ratio) {
                maxWidth = (int) ((float) maxHeight * ratio);
            } else {
                maxHeight = (int) ((float) maxWidth / ratio);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
        }
        return bitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (decodeTask != null) {
            decodeTask.cancel(true);
        }
        if (saveTask != null) {
            saveTask.cancel(true);
        }
    }

    /**
     * Static entry point that DecodeImageTask uses from its background thread.
     */
    public static Bitmap getResultBitmap(CropActivity activity, int requestCode, Intent data) {
        return activity.decodeResult(requestCode, data);
    }

    /**
     * Returns null if tempFile is missing, if the picker returned no Uri, if decoding fails, or if
     * the request code is not 100, 200 or 91.
     */
    public final Bitmap decodeResult(int requestCode, Intent data) {
        Bitmap bitmap = null;

        if (requestCode == 100) {
            if (tempFile.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The bounds-only pass fills just outWidth and outHeight. No inSampleSize is set
                // from them, so the second pass decodes at full size before scaleToFit shrinks it.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(tempFile.getPath(), options);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(tempFile.getPath(), options);
                if (bitmap != null) {
                    bitmap = scaleToFit(bitmap, 2000, 2000);
                }
            }
        } else if (requestCode == 200 || requestCode == 91) {
            if (data != null && data.getData() != null) {
                ContentResolver cr = this.getContentResolver();
                Uri selectedUri = data.getData();
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // The stream is opened twice because the bounds pass consumes the first one.
                    InputStream in = cr.openInputStream(selectedUri);
                    BitmapFactory.decodeStream(in, new Rect(), options);
                    in.close();
                    options.inJustDecodeBounds = false;
                    in = cr.openInputStream(selectedUri);
                    bitmap = BitmapFactory.decodeStream(in, new Rect(), options);
                    in.close();
                    bitmap = scaleToFit(bitmap, 2000, 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns the bitmap it was given, so the caller keeps showing the in-memory image whatever
     * the write did.
     */
    public static Bitmap saveBitmap(CropActivity activity, Bitmap bitmap, File outFile) {
        activity.compressToFile(bitmap, outFile);
        return bitmap;
    }

    /**
     * Builds the intent for the non-share path. The keys must match those onCreate reads; sender
     * and url are not set here, so sender defaults to 0.
     */
    public static Intent newIntent(Context packageContext, boolean fromAlbum, File croppedFile) {
        Intent intent = new Intent(packageContext, CropActivity.class);
        intent.putExtra("extra_from_album", fromAlbum);
        intent.putExtra("extra_cropped_file", croppedFile);
        return intent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Writes JPEG at quality 100, making the file's folder first: a picture shared from another
     * app may come before MainActivity ever made it. An IOException is only logged and the same
     * bitmap is still returned, so callers cannot tell that the write failed.
     */
    public final Bitmap compressToFile(Bitmap bitmap, File file) {

        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public class SaveCropTask extends AsyncTask {
        public Bitmap bitmap;

        public SaveCropTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Object doInBackground(Object[] params) {
            // Background work: the JPEG is written off the UI thread.
            Bitmap bitmap = this.bitmap;
            if (bitmap != null) {
                // Writes to the same cacheFilePath that showResultFragment passes on as the
                // scanned result Uri.
                bitmap = saveBitmap(CropActivity.this, this.bitmap, new File(linsUtils.cacheFilePath));
                this.bitmap = bitmap;
                // RESULT_OK is set before the fragment appears, so closing the activity from the
                // fragment reports success.
                setResult(RESULT_OK);
            } else {
                finish();
            }

            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (!isCancelled()) {
                // With no bitmap doInBackground has already finished the activity.
                if (this.bitmap != null) {
                    showResultFragment(this.bitmap);
                }
                // DecodeImageTask is what creates the dialog in this class; on the share path that
                // task does not run.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

        }
    }
    /**
     * The fragment gets the file Uri rather than the bitmap, plus the in-memory width and height.
     * The url goes under the key linsUtils.appDirectory only when sender is 1.
     */
    public void showResultFragment(Bitmap originBitmap) {
        FilterEditFragment resultFragment = new FilterEditFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("scannedresult", Uri.fromFile(new File(linsUtils.cacheFilePath)));
        bundle.putInt("bmp_original_height", originBitmap.getHeight());
        if(sender==1){
            bundle.putString(linsUtils.appDirectory, url);
        }
        bundle.putBoolean("externalintnent",fromExternalIntent);

        bundle.putInt("bmp_original_width", originBitmap.getWidth());
        resultFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, resultFragment);
        // Adding to the back stack lets back remove the fragment and return to the crop view.
        transaction.addToBackStack(FilterEditFragment.class.toString());
        transaction.commit();

    }
    /**
     * Decodes the picker or camera result with a progress dialog shown. It runs from
     * onActivityResult and reads requestCode and resultData as given there.
     */
    class DecodeImageTask extends AsyncTask {
        public int requestCode;
        public Intent resultData;
        public Bitmap resultBitmap;

        public DecodeImageTask(int requestCode, Intent resultData) {
            this.requestCode = requestCode;
            this.resultData = resultData;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(CropActivity.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog_progress);
            // The dialog can't be dismissed by the user, which blocks input until onPostExecute
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {
            resultBitmap = CropActivity.getResultBitmap(CropActivity.this, requestCode, resultData);
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (!isCancelled()) {
                progressDialog.dismiss();
                if(resultBitmap!=null) {
                    cropView.setImageToCrop(resultBitmap);
                }
                // The button row is shown even when decoding returned null, leaving cropView with
                // no image.
                findViewById(R.id.ll_btn).setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Adds only a log line after the superclass handling; the picker is launched from
        // onPermissionsGranted, not here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("SCANNER","onRequestPermissionsResult");
    }
}
