/*
 * Shows the signed-in customer's saved profile, lets them unlock and change it, and submits the
 * changes through a web request. On start, the fields are filled from the "loginstatus"
 * preferences and left disabled until the edit row is tapped. Gender, birth date, address and
 * photo each come from their own dialog, picker or other activity. The next button checks the
 * fields, writes the shown picture to a file, copies every value into the static Constant fields
 * and runs WebserviceHelper action 4. On success, requestFinished copies the first
 * Global.profileList entry back into the preferences and closes the screen. The static Constant
 * fields are shared with other screens: onResume reads Constant.ADDRESS, and onActivityResult and
 * setlocalImagePath both write Constant.IMAGE.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.MarshMallowPermission;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Implements RequestReceiver so that WebserviceHelper can hand the result of the profile request
 * back to requestFinished on this same instance.
 */
public class Customer_EditProfile extends Activity implements RequestReceiver {
    LinearLayout nextlayout,backlayout,editProfileLayout,AddressLayout;
    RelativeLayout parentLayout;
    ImageView profile_img;
    EditText firstNameEdit,DOBEdit,mobileEdit,emailEdit, genderEdit,yourselfEdit, lastNameEdit,mobilecodeEdit;
    TextView pholoLayoutTxt;
    EditText addressEdit;
    Dialog dialog;
    SharedPreferences sharedPreferences;
    /**
     * Captured once, when the activity object is created, and never refreshed. The birth-date
     * check in setDateTimeField compares picked dates against this moment, not against the time of
     * the pick.
     */
    Calendar crdate = Calendar.getInstance();
    /**
     * Set to this in init and passed to WebserviceHelper as the callback target.
     */
    RequestReceiver receiver;
    /**
     * Holds the bitmap taken from profile_img by setlocalImagePath, the one written to the upload
     * file.
     */
    Bitmap bitMap;
    MarshMallowPermission marshMallowPermission;
    RadioButton radioButton;
    /**
     * Rebuilt by setDateTimeField on every birth-date tap and on every retry after a rejected
     * date, so each picker opens at today's date.
     */
    DatePickerDialog datePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay above the next line.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.customer_edit);
        // Keeps the soft keyboard closed when the screen opens, because the fields start disabled.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        // init must run before clickListener because every listener is attached to a view that
        // init looks up.
        init();
        clickListener();
    }

    private void init()
    {
        // Clears any picture path left by an earlier screen. Constant.IMAGE then holds a path only
        // after a photo is picked or setlocalImagePath writes one.
        Constant.IMAGE = "";
        receiver = this;
        marshMallowPermission = new MarshMallowPermission(Customer_EditProfile.this);
        profile_img = (ImageView)findViewById(R.id.profile_img);
        nextlayout = (LinearLayout)findViewById(R.id.nextlayout);
        backlayout = (LinearLayout)findViewById(R.id.backlayout);
        editProfileLayout = (LinearLayout)findViewById(R.id.editProfileLayout);
        AddressLayout = (LinearLayout)findViewById(R.id.AddressLayout);
        parentLayout = (RelativeLayout)findViewById(R.id.parentLayout);
        firstNameEdit = (EditText)findViewById(R.id.firstNameEdit);
        lastNameEdit = (EditText)findViewById(R.id.lastNameEdit);
        DOBEdit = (EditText)findViewById(R.id.DOBEdit);
        addressEdit = (EditText)findViewById(R.id.addressEdit);
        mobileEdit = (EditText)findViewById(R.id.mobileEdit);
        emailEdit = (EditText)findViewById(R.id.emailEdit);
        genderEdit = (EditText)findViewById(R.id.genderEdit);
        yourselfEdit = (EditText)findViewById(R.id.yourselfEdit);
        mobilecodeEdit = (EditText)findViewById(R.id.mobilecodeEdit);
        pholoLayoutTxt = (TextView)findViewById(R.id.pholoLayoutTxt);
        // Uses the same preferences file that requestFinished writes after a successful save. The
        // fields shown here are therefore the last saved profile.
        sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
        // Falls back to an empty string when no user id is stored.
        Constant.USER_ID = sharedPreferences.getString("user_id","");
        // Fields start read-only. The edit row re-enables all of these except emailEdit, so the
        // email stays read-only. mobilecodeEdit is never disabled.
        firstNameEdit.setEnabled(false);
        lastNameEdit.setEnabled(false);
        DOBEdit.setEnabled(false);
        mobileEdit.setEnabled(false);
        emailEdit.setEnabled(false);
        genderEdit.setEnabled(false);
        yourselfEdit.setEnabled(false);
        pholoLayoutTxt.setEnabled(false);
        addressEdit.setEnabled(false);
        // Runs last so that every view and sharedPreferences are already assigned.
        setuserData();
    }

    /**
     * Fills the form from the preferences. Each key falls back to an empty string, so a missing
     * value shows as an empty field rather than failing.
     */
    public void setuserData(){

        try {
            // The stored value is the image URL saved by requestFinished. The placeholder shows
            // while it loads. The catch stops an exception from the load call from skipping the
            // text fields below.
            Picasso.with(getApplicationContext()).load(sharedPreferences.getString("image","")).placeholder(R.drawable.user).into(profile_img);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.e("","ADDRESS  : "+sharedPreferences.getString("address",""));
        addressEdit.setText(sharedPreferences.getString("address",""));

        // the stored number starts with a 3-character code prefix, shown in its own field
        char[] mobileChars = sharedPreferences.getString("mobile","").toCharArray();
        // The first 3 characters go to the code field, the remainder (next line) to the number.
        int codeLength = Math.min(3, mobileChars.length);
        mobilecodeEdit.setText(new String(mobileChars,0,codeLength));
        // Keeps everything after the first 3 characters, so a stored "+91" plus "9876543210" shows
        // as "9876543210". A stored value shorter than 3 characters, including the empty default,
        // all goes to the code field and leaves the number empty.
        String mobileNumber = new String(mobileChars,codeLength,mobileChars.length-codeLength);
        Log.e("","Line : "+mobileNumber);
        Log.e("","image View"+sharedPreferences.getString("image",""));

        Log.e("","Address  : "+sharedPreferences.getString("address",""));

        // These keys match the ones requestFinished writes, so after a save the form shows the
        // server's copy of each value.
        firstNameEdit.setText(sharedPreferences.getString("fname",""));
        lastNameEdit.setText(sharedPreferences.getString("lname",""));
        DOBEdit.setText(sharedPreferences.getString("dob",""));

        mobileEdit.setText(mobileNumber);
        emailEdit.setText(sharedPreferences.getString("email",""));
        genderEdit.setText(sharedPreferences.getString("gender",""));
        yourselfEdit.setText(sharedPreferences.getString("about",""));

    }

    /**
     * Callers fill the Constant profile fields first. The result comes back through
     * requestFinished on receiver.
     */
    public void callSerivice()
    {
        WebserviceHelper webservice=new WebserviceHelper(receiver, Customer_EditProfile.this);
        webservice.setAction(4);
        webservice.execute();
    }

    /**
     * Takes the bitmap currently shown in profile_img, whether it came from Picasso, the camera or
     * the gallery. It is saved as a JPEG named profileimg.jpg at the root of external storage,
     * replacing any earlier file of that name.
     */
    public void setlocalImagePath(){

        // The cast assumes the view holds a BitmapDrawable, which is what setImageBitmap installs.
        BitmapDrawable drawable = (BitmapDrawable) profile_img.getDrawable();
        bitMap = drawable.getBitmap();

        File sd = Environment.getExternalStorageDirectory();


        File file=new File(sd,"profileimg.jpg");
        FileOutputStream fileOutputStream= null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // Quality 100 keeps the most detail and gives the largest file.
            bitMap.compress(Bitmap.CompressFormat.JPEG,100,fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A file that cannot be opened leaves Constant.IMAGE unchanged and stops here.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // A file that cannot be written returns above and leaves Constant.IMAGE as it was. The
        // path is built by hand to match the File made above. Keep the two names in step, or
        // Constant.IMAGE will point at a file that does not exist.
        String imagePath=sd.getAbsolutePath().toString()+"/profileimg.jpg";
        Constant.IMAGE=imagePath;

        Log.i("hiya", "Your IMAGE ABSOLUTE PATH:-"+imagePath );

        // This check only logs. Constant.IMAGE has already been set whether or not the file is
        // found.
        File imgFile = new  File(imagePath);
        if(!imgFile.exists()){
            Log.e("file", "no image file at location :" + imagePath);
        }
    }

    /**
     * super.onBackPressed already finishes the activity. overridePendingTransition must follow
     * finish to set the exit animation: the screen below stays put while this one slides down.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.stay,R.anim.slide_down_activity);
    }

    /**
     * Attaches every click handler. Handlers on fields disabled in init only fire after the edit
     * row has enabled them.
     */
    private void clickListener(){


        // Unlocks the profile fields and the photo text. emailEdit is not in this list, so the
        // email cannot be edited here.
        editProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstNameEdit.setEnabled(true);
                lastNameEdit.setEnabled(true);
                DOBEdit.setEnabled(true);
                mobileEdit.setEnabled(true);
                genderEdit.setEnabled(true);
                yourselfEdit.setEnabled(true);
                pholoLayoutTxt.setEnabled(true);
                addressEdit.setEnabled(true);
            }


        });

        // Opens the map screen to choose an address. When this screen comes back, onResume shows
        // Constant.ADDRESS if it is non-empty.
        addressEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Customer_EditProfile.this,GoogleMapActivity.class);
                startActivity(intent);
            }
        });

        genderEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new local dialog is built on each tap. It hides the dialog field of the same
                // name.
                final Dialog dialog = new Dialog(Customer_EditProfile.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.genderpopup);
                dialog.show();
                final RadioGroup radioGroup4 = (RadioGroup)dialog.findViewById(R.id.radioGroup4);
                TextView cancelTxt = (TextView)dialog.findViewById(R.id.cancelTxt);
                TextView okayTxt = (TextView)dialog.findViewById(R.id.okayTxt);
                cancelTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                okayTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no radio button is checked, this returns -1, findViewById gives null,
                        // and the gender is left as it was.
                        int selectedId = radioGroup4.getCheckedRadioButtonId();

                        // find the radiobutton by returned id
                         radioButton = (RadioButton) dialog.findViewById(selectedId);
                        if (radioButton != null) {
                            genderEdit.setText(radioButton.getText().toString());
                        }


                        dialog.dismiss();
                    }
                });


            }
        });

        // Checks the fields in a fixed order and stops at the first empty one with its own
        // message. For example, a filled first name and an empty last name show the last_first
        // string and send nothing. Only emptiness is checked here: there is no email format check,
        // and the about text is optional.
        nextlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(firstNameEdit.getText().length()!=0)
                {
                    if(lastNameEdit.getText().length()!=0)
                    {
                        if(DOBEdit.getText().length() != 0)
                        {

                            if(addressEdit.getText().length()!=0)
                            {
                                if(mobileEdit.getText().length()!=0)
                                {
                                    if(emailEdit.getText().length()!=0)
                                    {
                                        if(genderEdit.getText().length()!=0)
                                        {
                                            // This must run before callSerivice. It writes the
                                            // picture on screen to a file and sets Constant.IMAGE
                                            // to that path, so the request uploads what is shown,
                                            // even if it only came from Picasso. Once the file is
                                            // written, it replaces any path set earlier by
                                            // onActivityResult.
                                            setlocalImagePath();
                                            // Marks the request as coming from a customer. The
                                            // same value is set in validation.
                                            Constant.USER_TYPE = "2";
                                            Constant.FIRST_NAME = firstNameEdit.getText().toString();
                                            Constant.LAST_NAME = lastNameEdit.getText().toString();
                                            Constant.DOB = DOBEdit.getText().toString();
                                            Constant.ADDRESS = addressEdit.getText().toString();

                                            // Joins the code and number fields back into one
                                            // string, so "+91" and "9876543210" are sent as
                                            // "+919876543210". This matches the form that
                                            // setuserData splits.
                                            Constant.MOBILE_NO = mobilecodeEdit.getText().toString() + mobileEdit.getText().toString();
                                            Constant.EMAIL = emailEdit.getText().toString();
                                            Constant.GENDER = genderEdit.getText().toString();
                                            Constant.YOUR_SELF = yourselfEdit.getText().toString();
                                            Log.e("","CUSTOMER _NAME "+Constant.FIRST_NAME);
                                            Log.e("","Constant.USER_ID : "+Constant.USER_ID);

                                            // Runs only once every check above has passed and
                                            // every Constant field has been filled.
                                            callSerivice();
                                        }
                                        else
                                        {
                                            Snackbar.make(parentLayout,getResources().getString(R.string.select_gender),Snackbar.LENGTH_SHORT).show();
                                        }
                                    }
                                    else
                                    {
                                        Snackbar.make(parentLayout, getResources().getString(R.string.enter_email), Snackbar.LENGTH_SHORT).show();
                                    }

                                }
                                else
                                {
                                    Snackbar.make(parentLayout,getResources().getString(R.string.enter_mobile),Snackbar.LENGTH_SHORT).show();
                                }

                            }
                            else
                            {
                                Snackbar.make(parentLayout,getResources().getString(R.string.enter_address),Snackbar.LENGTH_SHORT).show();
                            }

                        }
                        else
                        {
                            Snackbar.make(parentLayout,getResources().getString(R.string.enter_dob),Snackbar.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Snackbar.make(parentLayout,getResources().getString(R.string.last_first),Snackbar.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Snackbar.make(parentLayout,getResources().getString(R.string.enter_first),Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        // Closes the screen with the same slide-down animation as the back key.
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.stay,R.anim.slide_down_activity);
            }
        });

        // Goes through the permission check, which opens the photo chooser at once only when
        // storage access is already granted.
        pholoLayoutTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askForCameraPermission();

            }
        });


        // setDateTimeField must run first, because it creates the datePickerDialog that the next
        // line shows.
        DOBEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDateTimeField();
                datePickerDialog.show();
            }

        });
    }

    /**
     * Also runs right after onCreate, so any non-empty Constant.ADDRESS at that point replaces the
     * address loaded from the preferences. The catch absorbs the NullPointerException thrown if
     * Constant.ADDRESS is null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try
        {
            if(!Constant.ADDRESS.equals("")) {
                addressEdit.setText(Constant.ADDRESS);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A stricter check than the next button's. It also needs a valid email format per
     * Constant.emailValidation and a non-empty about text. It does not write the picture file, and
     * it sends the mobile number without the code prefix.
     */
    public void validation()
    {
        if(firstNameEdit.getText().length()!=0)
        {
            if(lastNameEdit.getText().length()!=0)
            {
                if(DOBEdit.getText().length() != 0)
                {

                    if(addressEdit.getText().length()!=0)
                    {
                        if(mobileEdit.getText().length()!=0)
                        {
                            if(emailEdit.getText().length()!=0)
                            {
                                if(Constant.emailValidation(emailEdit.getText().toString()))
                                {
                                    if(genderEdit.getText().length()!=0)
                                    {
                                        if(yourselfEdit.getText().length()!=0)
                                        {



                                            Constant.USER_TYPE = "2";
                                            Constant.FIRST_NAME = firstNameEdit.getText().toString();
                                            Constant.LAST_NAME = lastNameEdit.getText().toString();
                                            Constant.DOB = DOBEdit.getText().toString();
                                            Constant.ADDRESS = addressEdit.getText().toString();

                                            // Only the number field is sent here. The next button
                                            // also prefixes the code field.
                                            Constant.MOBILE_NO = mobileEdit.getText().toString();
                                            Constant.EMAIL = emailEdit.getText().toString();
                                            Constant.GENDER = genderEdit.getText().toString();
                                            Constant.YOUR_SELF = yourselfEdit.getText().toString();
                                            Log.e("","Constant.USER_ID : "+Constant.USER_ID);

                                            callSerivice();
                                        }
                                        else
                                        {
                                            Snackbar.make(parentLayout, getResources().getString(R.string.about_self), Snackbar.LENGTH_SHORT).show();
                                        }
                                    }
                                    else
                                    {
                                        // A literal message, while every other check in this
                                        // method reads a string resource.
                                        Snackbar.make(parentLayout,"Select gender.!",Snackbar.LENGTH_SHORT).show();
                                    }
                                }
                                else
                                {
                                    Snackbar.make(parentLayout,getResources().getString(R.string.enter_valid_email),Snackbar.LENGTH_SHORT).show();
                                }
                            }
                            else
                            {
                                Snackbar.make(parentLayout, getResources().getString(R.string.enter_email), Snackbar.LENGTH_SHORT).show();
                            }

                        }
                        else
                        {
                            Snackbar.make(parentLayout,getResources().getString(R.string.enter_mobile),Snackbar.LENGTH_SHORT).show();
                        }

                    }
                    else
                    {
                        Snackbar.make(parentLayout,getResources().getString(R.string.add_customer_address),Snackbar.LENGTH_SHORT).show();
                    }

                }
                else
                {
                    Snackbar.make(parentLayout,getResources().getString(R.string.enter_dob),Snackbar.LENGTH_SHORT).show();
                }
            }
            else
            {
                Snackbar.make(parentLayout,getResources().getString(R.string.last_name),Snackbar.LENGTH_SHORT).show();
            }
        }
        else
        {
            Snackbar.make(parentLayout,getResources().getString(R.string.enter_first),Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the photo-source popup. Taking a photo starts the camera with request code 1, and
     * choosing the gallery starts the picker with code 2. These codes are the ones
     * onActivityResult branches on. Each choice also closes the popup.
     */
    public void showDialog(){


            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.camera_popup_layut);
            dialog.show();
        TextView cancelTxt = (TextView)dialog.findViewById(R.id.cancelTxt);
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        TextView okayTxt = (TextView)dialog.findViewById(R.id.okayTxt);

        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView takePhotoTxt = (TextView)dialog.findViewById(R.id.takePhotoTxt);

        takePhotoTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no EXTRA_OUTPUT given, the camera returns only a small bitmap in the "data"
                // extra, which is what onActivityResult reads.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });

        TextView galleryTxt = (TextView)dialog.findViewById(R.id.galleryTxt);

        galleryTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, 2);
                dialog.dismiss();
            }
        });
    }

    /**
     * Request code 2 is the gallery pick and 1 is the camera. Both set Constant.IMAGE to a file
     * path and show the decoded image in profile_img.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);




        // The gallery branch needs RESULT_OK. The camera branch below only checks that data is
        // present.
        if (requestCode == 2) {


            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    // If the provider has no DATA column, reading it or new File throws; as in the
                    // camera branch, the catch absorbs it and the picture stays as it was.
                    Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                    try {
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePath[0]);
                        String picturePath = c.getString(columnIndex);
                        File imageFile = new File(picturePath);

                        // getRealPathFromUri queries the same DATA column again. Constant.IMAGE
                        // ends up with the same path as picturePath.
                        Constant.IMAGE = getRealPathFromUri(this, selectedImage);


                        // Decodes the full-size file. A file that cannot be decoded gives null and
                        // clears the image view.
                        Bitmap thumbnail = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

                        profile_img.setImageBitmap(thumbnail);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on success and on failure alike, so the cursor is closed in both
                        // cases.
                        c.close();
                    }
                }
            }
        }else if (requestCode == 1 ) {
            // The camera result carries only a thumbnail bitmap. To get a file path, the thumbnail
            // is first saved into the media store through getImageUri, and its DATA column is then
            // read back.
            if (data!= null) {
                try {


                    // SET IMAGE IN PROFILE IMAGEVIEW
                    Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                    // Inserts the thumbnail as a new media-store image, so each photo taken adds
                    // an entry to the device's gallery.
                    Uri imageUri = getImageUri(getApplicationContext(),thumbnail);

                    String[] filePathColumn = { MediaStore.Images.Media.DATA };

                    Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                    // Move to first row
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String imgDecodableString = cursor.getString(columnIndex);
                    // Closed right after reading. Any exception before this point is caught below
                    // and leaves the cursor open.
                    cursor.close();
                    File image = new File(imgDecodableString);

                    // Resolves the same URI a second time, so Constant.IMAGE matches
                    // imgDecodableString.
                    Constant.IMAGE = getRealPathFromUri(this, imageUri);

                    // Decodes the saved copy of the thumbnail, so profile_img shows the camera's
                    // small image, not a full-resolution photo.
                    Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());

                    profile_img.setImageBitmap(bitmap);
                }catch (Exception e){e.printStackTrace();}
            }
        }
    }




    /**
     * Reads the image at filePath, re-encodes it as a JPEG at quality 90 and returns the bytes as
     * Base64. NO_WRAP keeps the result on one line with no newline characters.
     */
    public String getImageString(String filePath){
        String encodedImage = null;
        Bitmap bm = BitmapFactory.decodeFile(filePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 90, baos); //bm is the bitmap object
        byte[] byteArrayImage = baos.toByteArray();

        encodedImage = Base64.encodeToString(byteArrayImage, Base64.NO_WRAP);
        Log.e("","Image path : "+encodedImage);
        return encodedImage;
    }

    /**
     * Looks up the DATA column, the file path, for a media-store URI. getColumnIndexOrThrow throws
     * IllegalArgumentException when the provider has no such column, and the finally block still
     * closes the cursor.
     */
    public String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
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
     * Saves inImage into the media store with the title "Title" and no description, then parses
     * the returned content URL into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * From API 23, storage access must be granted at run time. If it is missing, the request is
     * made and the popup is not shown, so the user taps the photo text again after granting. Below
     * API 23, the popup opens at once.
     */
    public void askForCameraPermission(){

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!marshMallowPermission.checkPermissionForExternalStorage()) {
                marshMallowPermission.requestPermissionForExternalStorage();
            } else {
                showDialog();
            }
        }
        else
        {
            showDialog();
        }

    }

    /**
     * Prepares a picker that starts at today's date and writes the chosen date as year-month-day,
     * with two-digit month and day. For example, monthOfYear 2 and dayOfMonth 5 add "-03-05" after
     * the year.
     */
    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();


        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                StringBuilder dateTimeBuilder = new StringBuilder();
                dateTimeBuilder.append(year);
                // The picker's months count from zero, so 1 is added before formatting and before
                // comparing with crdate's month, which is also zero-based and gets the same +1.
                int month = monthOfYear + 1;
                String monthString = "-" + String.format("%02d", month);
                dateTimeBuilder.append(monthString);
                String days="-"+String.format("%02d",dayOfMonth);
                dateTimeBuilder.append(days);
                try {
                    // The first three branches reject a future date, but only for the current
                    // year: a later day in this month, a later month in this year, or any later
                    // year. All three leave the field as it was.
                    if (crdate.get(Calendar.DATE) < dayOfMonth&&(crdate.get(Calendar.MONTH)+1)==month&&crdate.get(Calendar.YEAR)==year) {
                        // Shows a transparent-background alert. Tapping done closes it and opens a
                        // fresh picker, so the user can pick again.
                        final Dialog dialog = new Dialog(Customer_EditProfile.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.setContentView(R.layout.singupalert);
                        TextView textView =(TextView)dialog.findViewById(R.id.alertTxt);
                        textView.setText("Please Select Valid date!");
                        LinearLayout doneLayout =(LinearLayout)dialog.findViewById(R.id.doneLayout);
                        doneLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // A new picker is built rather than reusing the old one, so it
                                // opens at today's date again rather than at the rejected date.
                                setDateTimeField();
                                datePickerDialog.show();
                            }
                        });
                        dialog.show();
                    }else if (crdate.get(Calendar.MONTH) +1< month&&crdate.get(Calendar.YEAR)==year){
                        final Dialog dialog = new Dialog(Customer_EditProfile.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.setContentView(R.layout.singupalert);
                        TextView textView =(TextView)dialog.findViewById(R.id.alertTxt);
                        textView.setText("Please Select Valid date!");
                        LinearLayout doneLayout =(LinearLayout)dialog.findViewById(R.id.doneLayout);
                        doneLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                setDateTimeField();
                                datePickerDialog.show();

                            }
                        });
                        dialog.show();

                    }else if (crdate.get(Calendar.YEAR)< year){
                        final Dialog dialog = new Dialog(Customer_EditProfile.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.setContentView(R.layout.singupalert);
                        TextView textView =(TextView)dialog.findViewById(R.id.alertTxt);
                        textView.setText("Please Select Valid date!");
                        LinearLayout doneLayout =(LinearLayout)dialog.findViewById(R.id.doneLayout);
                        doneLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                setDateTimeField();
                                datePickerDialog.show();
                            }
                        });
                        dialog.show();
                    }else {
                        // Reached for any date in the past or for today itself.
                        DOBEdit.setText(dateTimeBuilder.toString());
                    }
                }catch (Exception e){e.printStackTrace();}

            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Fills the form from the first entry of Global.profileList. Unlike setuserData, it puts the
     * whole mobile value in mobileEdit and leaves the code field as it was. An empty list throws
     * from the text lines, which sit outside the try.
     */
    public void setupadateData(){

        try {
            Picasso.with(getApplicationContext()).load(Global.profileList.get(0).getUser_image()).placeholder(R.drawable.invite1_user).into(profile_img);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        firstNameEdit.setText(Global.profileList.get(0).getFirstname());
        lastNameEdit.setText(Global.profileList.get(0).getLastname());
        DOBEdit.setText(Global.profileList.get(0).getDob());
        addressEdit.setText(Global.profileList.get(0).getAddress());
        mobileEdit.setText(Global.profileList.get(0).getMobile());
        emailEdit.setText(Global.profileList.get(0).getEmail());
        genderEdit.setText(Global.profileList.get(0).getGender());
        yourselfEdit.setText(Global.profileList.get(0).getAbout());

    }

    /**
     * A first result of "1" means success: the returned profile is saved and the screen closes.
     * For any other value, this method changes nothing and the screen stays open.
     */
    @Override
    public void requestFinished(String[] result) throws Exception
    {
        if(result[0].equals("1"))
        {
            SharedPreferences.Editor editor=sharedPreferences.edit();
            // Each value is prefixed with "", which turns it into a String. A null getter result
            // is stored as the text "null".
            editor.putString("user_type",""+Global.profileList.get(0).getUser_type().toString());
            editor.putString("user_id",""+Global.profileList.get(0).getUser_id());
            editor.putString("email",""+Global.profileList.get(0).getEmail());
            editor.putString("fname",""+Global.profileList.get(0).getFirstname());
            editor.putString("lname",""+Global.profileList.get(0).getLastname());
            editor.putString("image",""+Global.profileList.get(0).getUser_image());
            editor.putString("address",""+Global.profileList.get(0).getAddress());
            Log.e("","add : "+Global.profileList.get(0).getAddress());
            editor.putString("dob",""+Global.profileList.get(0).getDob());
            editor.putString("gender",""+Global.profileList.get(0).getGender());
            editor.putString("about",""+Global.profileList.get(0).getAbout());
            editor.putString("mobile",""+Global.profileList.get(0).getMobile());
            // commit writes synchronously, so setuserData on the next open of this screen reads
            // the new values.
            editor.commit();
            // result[1] carries the server's message, shown in a Snackbar on this screen just
            // before it finishes.
            Snackbar.make(parentLayout, "" + result[1], Snackbar.LENGTH_SHORT).show();
            setupadateData();
            finish();
        }

    }

}
