/*
 * Lets the user edit the certificate and work-photo galleries of the first entry in
 * Global.profileList, and connect or disconnect an Instagram account. onCreate runs init, which
 * loads both lists into horizontal adapters, and then wires the buttons. A gallery pick comes back
 * through onActivityResult, where the flag set by the tapped button picks the display list and
 * Global upload list that receive the image. onResume merges images from Global.selectedinstaImage
 * when Constant.IMAGEFLAGE is "1". Next sends action 42, and requestFinished then reloads the
 * profile with action 38 or closes the screen, depending on the first result code.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldenex.R;
import com.eldenex.adapter.UpdateCertificateAdapter;
import com.eldenex.adapter.UpdatePhotosAdapter;
import com.eldenex.dto.CertificateDto;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.HorizontalListView;
import com.eldenex.util.MarshMallowPermission;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class UpdateCertificateActivity extends Activity implements RequestReceiver{

    HorizontalListView photoList,certificateListview;
    LinearLayout add_certificate, add_morework,nextlayout,backlayout;
    EditText aboutcertificate;
    RequestReceiver receiver;
    SharedPreferences sharedPreferences;
    RelativeLayout parentLayout;
    UpdatePhotosAdapter photosAdapter;
    /**
     * These flags choose which list the next gallery result goes to. Each button sets one true and
     * the other false, and onActivityResult clears the one it used, so a result that arrives with
     * neither set adds nothing.
     */
    boolean photos,cetificate;
    UpdateCertificateAdapter adapter;
    /**
     * These are the working copies shown by the two adapters. They start from the profile lists
     * and grow with each pick, while Global.updateCeficate and Global.updatePic hold only the
     * images added on this screen.
     */
    ArrayList<CertificateDto> certificatelist,photolist;
    HorizontalListView certificateList;
    ImageView imagePlaceHolder,certificatePlaceHolder;
    MarshMallowPermission marshMallowPermission;
    LinearLayout instagramConnect;
    InstagramApp mApp;
    /**
     * Rebuilt on every onResume to join the selected Instagram image values with commas.
     */
    StringBuilder builder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, because Android throws once content has
        // been added to the window.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.update_addcertificate);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // setStatusBarColor exists from API 21 and only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so both sit behind this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.parseColor("#000000"));
        }
        // init must run first, because clickListener attaches to the views that init looks up.
        init();
        clickListener();
    }






    private void init() {
        // Emptied on each creation so the Global upload lists carry only images picked during this
        // visit, not ones left over from a previous visit.
        Global.updatePic.clear();
        Global.updateCeficate.clear();
        sharedPreferences = getSharedPreferences("loginstatus", Context.MODE_PRIVATE);
        // If no id was saved, Constant.USER_ID becomes an empty string.
        Constant.USER_ID = sharedPreferences.getString("user_id", "");
        receiver = this;
        photoList=(HorizontalListView)findViewById(R.id.photoList);
        certificateListview=(HorizontalListView)findViewById(R.id.certificateListview);
        certificateList=(HorizontalListView)findViewById(R.id.certificateList);
        aboutcertificate=(EditText)findViewById(R.id.aboutcertificate);
        parentLayout=(RelativeLayout)findViewById(R.id.parentLayout);
        certificatePlaceHolder=(ImageView)findViewById(R.id.certificatePlaceHolder);
        imagePlaceHolder=(ImageView)findViewById(R.id.imagePlaceHolder);
        add_certificate=(LinearLayout)findViewById(R.id.add_certificate);
        add_morework=(LinearLayout)findViewById(R.id.add_morework);
        marshMallowPermission = new MarshMallowPermission(this);
        this.mApp = new InstagramApp(this,"YOUR_INSTAGRAM_CLIENT_ID",
                "YOUR_INSTAGRAM_CLIENT_SECRET", "http://localhost:3000/instagram/oauth");
        // After a successful authorization the user name is fetched, and a failure shows the error
        // text as a toast.
        this.mApp.setListener(new InstagramApp.OAuthAuthenticationListener() {

            @Override
            public void onSuccess() {
                mApp.fetchUserName();
            }

            @Override
            public void onFail(String error) {
                Toast.makeText(UpdateCertificateActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
        nextlayout=(LinearLayout)findViewById(R.id.nextlayout);
        backlayout=(LinearLayout)findViewById(R.id.backlayout);
        instagramConnect=(LinearLayout)findViewById(R.id.instagramConnect);
        // If Global.profileList has no entry or its certificate list is null, the exception is
        // printed and no adapter is attached, so the placeholder stays visible. The list itself is
        // created before that point, so later picks still have a list to go into.
        try{
            certificatelist=new ArrayList<CertificateDto>();
            certificatelist.addAll(Global.profileList.get(0).getCertiLsit());
            // The placeholder is swapped for the list only when there is at least one item;
            // otherwise the layout's initial visibility is kept.
            if (certificatelist.size()!=0){
                certificatePlaceHolder.setVisibility(View.GONE);
                certificateList.setVisibility(View.VISIBLE);
            }

            adapter=new UpdateCertificateAdapter(UpdateCertificateActivity.this,certificatelist,receiver,UpdateCertificateActivity.this);
            certificateList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // The photo list gets its own try block, so a failure loading certificates does not stop
        // the photos from loading, and the reverse.
        try{
            photolist=new ArrayList<CertificateDto>();
            photolist.addAll(Global.profileList.get(0).getPhotosLsit());
            if (photolist.size()!=0){
                imagePlaceHolder.setVisibility(View.GONE);
                photoList.setVisibility(View.VISIBLE);
            }
            photosAdapter=new UpdatePhotosAdapter(UpdateCertificateActivity.this,photolist,receiver,UpdateCertificateActivity.this);
            photoList.setAdapter(photosAdapter);
            photosAdapter.notifyDataSetChanged();
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }


    /**
     * Attaches a fresh adapter over the current certificatelist; onActivityResult calls this after
     * a pick adds an item.
     */
    public  void setcertificate(){
        try{
            adapter=new UpdateCertificateAdapter(UpdateCertificateActivity.this,certificatelist,receiver,UpdateCertificateActivity.this);
            certificateList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Attaches a fresh adapter over photolist; it is called both after a gallery pick and after
     * Instagram images are merged in onResume.
     */
    public  void setuserWork(){
        try{

            photosAdapter=new UpdatePhotosAdapter(UpdateCertificateActivity.this,photolist,receiver,UpdateCertificateActivity.this);
            photoList.setAdapter(photosAdapter);
            photosAdapter.notifyDataSetChanged();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }






    /**
     * Toggles the Instagram link: if a token is stored it is reset, otherwise authorization starts
     * and the listener set in init handles the outcome.
     */
    private void connectOrDisconnectUser() {
        if(mApp.hasAccessToken()){
            mApp.resetAccessToken();
        }else{
            mApp.authorize();
        }
    }
    private void clickListener() {
        add_certificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 askForCameraPermission();
                // The flag is set after the picker is launched. This still works because the
                // result only comes back in a later onActivityResult. Only the last tapped button
                // keeps its flag, so one pick goes to one list.
                cetificate=true;
                photos=false;
            }
        });

        add_morework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askForCameraPermission();
                photos=true;
                cetificate=false;
            }
        });


        instagramConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectOrDisconnectUser();
            }
        });


        nextlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the request so that a "0011" reply in requestFinished closes the
                // screen.
                Constant.DELETEFLAG=true;
                addCertificateSerivice();
            }
        });


        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }



    public void addCertificateSerivice(){
        WebserviceHelper helper=new WebserviceHelper(receiver,UpdateCertificateActivity.this);
        helper.setAction(42);
        helper.execute();
    }




    /**
     * On API 23 and up, the picker opens only when the external storage permission is already
     * held; otherwise this call only requests the permission and the user has to tap again. Below
     * API 23 the permission is granted at install, so the picker opens directly. Request code 2
     * matches the check in onActivityResult.
     */
    public void askForCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!marshMallowPermission.checkPermissionForExternalStorage()) {
                marshMallowPermission.requestPermissionForExternalStorage();
            } else {
                Intent galleryintent = new Intent(Intent.ACTION_PICK);
                galleryintent.setType("image/*");
                startActivityForResult(galleryintent, 2);
            }

        } else {
            // System OS is < Marshmallow

            Intent galleryintent = new Intent(Intent.ACTION_PICK);
            galleryintent.setType("image/*");
            startActivityForResult(galleryintent, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick that returns data is handled. A cancelled picker returns
        // RESULT_CANCELED and is ignored, and the flags stay as the button left them.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();

            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // If the query returns null, the next line throws a NullPointerException. The
            // MediaStore DATA column can also be null for URIs that are not backed by a file; such
            // a pick has no file to upload and is ignored.
            cursor.moveToFirst();

            String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();
            if (picturePath == null) return;

            // this is actual file
            File imageFile = new File(picturePath);
            // The path is read again through getRealPathFromUri and kept in Constant.IMAGE, and
            // the new item stores that value as its image.
            Constant.IMAGE =getRealPathFromUri(this,selectedImage) ;
            // Each pick goes to one list only. For example, after tapping add_certificate,
            // cetificate is true and photos is false, so the image lands in certificatelist and
            // Global.updateCeficate and nowhere else.
            if (cetificate){
                CertificateDto certificate=new CertificateDto();
                certificate.setImage(Constant.IMAGE);
                certificatelist.add(certificate);
                Global.updateCeficate.add(certificate);
                cetificate=false;
                // An item was just added, so the upload list is not empty here; the list is shown
                // and the placeholder hidden.
                if (Global.updateCeficate.size()!=0){
                    certificatePlaceHolder.setVisibility(View.GONE);
                    certificateList.setVisibility(View.VISIBLE);
                }else {
                    certificatePlaceHolder.setVisibility(View.VISIBLE);
                    certificateList.setVisibility(View.GONE);
                }
                setcertificate();
            }
            if(photos){
                CertificateDto certificate=new CertificateDto();
                certificate.setImage(Constant.IMAGE);
                photolist.add(certificate);
                Global.updatePic.add(certificate);
                if (Global.updatePic.size()!=0){
                    imagePlaceHolder.setVisibility(View.GONE);
                    photoList.setVisibility(View.VISIBLE);
                }else {
                    imagePlaceHolder.setVisibility(View.VISIBLE);
                    photoList.setVisibility(View.GONE);
                }
                // Resetting IMAGEFLAGE here matters because onActivityResult runs before onResume,
                // so onResume will not add the Instagram selection again after a gallery pick.
                Constant.IMAGEFLAGE="0";
                photos=false;
                setuserWork();
            }

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
         // A fresh builder each time keeps values from an earlier resume out of the joined string.
         builder = new StringBuilder();

        if (Constant.IMAGEFLAGE.equals("1")) {
            if (Global.selectedinstaImage.size() != 0) {
                if (Global.selectedinstaImage.size() != 0) {
                    // Each selected value becomes a photo item and is joined with commas, with
                    // none after the last: values a, b and c give "a,b,c". A failure on one item
                    // is swallowed and the loop goes on.
                    for (int i = 0; i < Global.selectedinstaImage.size(); i++) {
                        try {
                            CertificateDto certificate=new CertificateDto();
                            certificate.setImage(Global.selectedinstaImage.get(i));
                            photolist.add(certificate);
                            builder.append(Global.selectedinstaImage.get(i));
                            if (i != (Global.selectedinstaImage.size() - 1)) {
                                builder.append(",");
                            }
                        }catch (Exception ex){
                        }

                    }
                }
                setuserWork();

            }
        }
        // This is always overwritten. When the flag is not "1" the string becomes empty, and
        // resetting the flag stops the same selection from being added again on the next resume.
        Constant.INSTAIMAGESTRING = builder.toString();
        Constant.IMAGEFLAGE = "0";

    }


    /**
     * Sends action 38; requestFinished calls this to reload the profile after the results "1" and
     * "01".
     */
    public void getFreelancerProfilecallSerivice(){
        WebserviceHelper helper=new WebserviceHelper(receiver,UpdateCertificateActivity.this);
        helper.setAction(38);
        helper.execute();
    }



    /**
     * Decodes the file into a bitmap, recompresses it as JPEG at quality 90 and returns the bytes
     * as Base64 on a single line, since NO_WRAP adds no line breaks. The path has to point at an
     * image that can be decoded, because decodeFile returns null otherwise.
     */
    public String getImageString(String imageFile) {
        String encodedImage = "";
        Bitmap bm = BitmapFactory.decodeFile(imageFile);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 90, baos); //bm is the bitmap object
        byte[] byteArrayImage = baos.toByteArray();
        encodedImage = android.util.Base64.encodeToString(byteArrayImage, Base64.NO_WRAP);
        Log.e("", "Image path : " + encodedImage);
        return encodedImage;
    }
    /**
     * Looks up the MediaStore DATA column for the URI and returns the value from its first row.
     * The finally block closes the cursor even when the column lookup throws
     * IllegalArgumentException.
     */
    public String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    /**
     * Saves the bitmap into the device's MediaStore images with the title "Title" and parses the
     * content URI string that comes back.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reacts only to the first element. "1" or "01" re-fetch the profile through action 38, and
     * "0011" closes the screen only when the next button has set Constant.DELETEFLAG. Any other
     * code leaves the screen as it is.
     */
    @Override
    public void requestFinished(String[] result) throws Exception {
    if (result[0].equals("1")){
        getFreelancerProfilecallSerivice();
    }else if(result[0].equals("01")){
        getFreelancerProfilecallSerivice();
    }else if (result[0].equals("0011")){
        if (Constant.DELETEFLAG){
        finish();}
    }
    }
}
