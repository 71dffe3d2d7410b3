/*
 * Lists service providers from shared global lists and lets the user open a map view, a refine
 * screen, or a bottom sheet of sort options. The rows come from Global.providerServiceList (the
 * full results) or Global.ProviderList (the refined results), and onResume picks between them
 * using Constant.REFINE. Each sort option reorders both lists in place and then refreshes the
 * adapter. The chosen options are stored as label text in Constant.HIGH, LOW, FIXED and HOURLY,
 * and the sheet reads them back to restore its controls each time it opens. Row events from the
 * adapter come back through requestFinished.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.adapter.ServicProviderListAdapter;
import com.eldenex.dto.ServiceListDTO;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;

import java.util.Collections;
import java.util.Comparator;

public class ServiceProviderListActivity extends Activity implements RequestReceiver {
    LinearLayout backlayout, mapLayout;
    ImageView mapViewImage;
    ListView listView;
    TextView refinetxt, sortText;
    /**
     * Set to this activity in init and handed to every adapter, so adapter events arrive in
     * requestFinished.
     */
    RequestReceiver receiver;
    /**
     * Sent as text in the "position" extra when the detail screen opens.
     */
    int position;
    ServicProviderListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_provider_list_activity);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        // init must run first, because clickListener attaches listeners to the views that init
        // looks up.
        init();
        clickListener();
    }

    public void init() {
        // Empties the refined list when the screen is created, so it holds only results produced
        // after this point.
        Global.ProviderList.clear();
        receiver = this;
        listView = (ListView) findViewById(R.id.listView);
        mapLayout = (LinearLayout) findViewById(R.id.mapLayout);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        refinetxt = (TextView) findViewById(R.id.refinetxt);
        sortText = (TextView) findViewById(R.id.sortText);
        mapViewImage = (ImageView) findViewById(R.id.mapViewImage);

        try {
            // This first adapter shows the full list, but onResume always follows onCreate and
            // replaces it straight away.
            adapter = new ServicProviderListAdapter(this, Global.providerServiceList, receiver, this);
            listView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The refined list is shown on one resume only, because the flag is cleared here.
            // Returning to this screen from anywhere else afterwards shows the full list again.
            if (Constant.REFINE) {
                Constant.REFINE = false;
                adapter = new ServicProviderListAdapter(this, Global.ProviderList, receiver, this);
                listView.setAdapter(adapter);
            } else {
                adapter = new ServicProviderListAdapter(this, Global.providerServiceList, receiver, this);
                listView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickListener() {
        //backLayout  click listener
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes first and then sets the exit animation: the screen stays in place while
                // it slides down.
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
            }
        });
        // maplayout click listener
        mapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets Constant.MAPFLAGE after starting the map screen, then finishes this one, so
                // going back from the map does not return here.
                Intent i = new Intent(ServiceProviderListActivity.this, ShowProviderOnMapActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.from_middil, R.anim.to_middile);
                Constant.MAPFLAGE = true;
                finish();
            }
        });
        // refine textview click listener
        refinetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped tab turns light blue and the other turns dark blue, marking which
                // option is active.
                refinetxt.setBackgroundColor(getResources().getColor(R.color.light_blue));
                sortText.setBackgroundColor(getResources().getColor(R.color.dark_blue));
                Intent i = new Intent(ServiceProviderListActivity.this, RefineActivity.class);
                startActivity(i);
            }
        });
        sortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refinetxt.setBackgroundColor(getResources().getColor(R.color.dark_blue));
                sortText.setBackgroundColor(getResources().getColor(R.color.light_blue));
                // Inflated with a null parent because the dialog supplies the container in
                // setContentView.
                View view = getLayoutInflater().inflate(R.layout.sort_dialog, null);
                final CheckBox hourlycheck = (CheckBox) view.findViewById(R.id.hourlycheck);
                final CheckBox fixedcheck = (CheckBox) view.findViewById(R.id.fixedcheck);
                final RadioButton highRB = (RadioButton) view.findViewById(R.id.highRB);
                final RadioButton lowRB = (RadioButton) view.findViewById(R.id.lowRB);
                final Dialog mBottomSheetDialog = new Dialog(ServiceProviderListActivity.this, R.style.MaterialDialogSheet);
                mBottomSheetDialog.setContentView(view);
                mBottomSheetDialog.setCancelable(true);
                // Window sizing comes after setContentView: full width, wrapped height and bottom
                // gravity make the dialog sit as a sheet along the bottom edge.
                mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
                mBottomSheetDialog.show();
                // Stored state is restored before any listener is attached, so these setChecked
                // calls do not sort or dismiss anything. HIGH holds highRB's label when it was
                // chosen, or that label with a "not" prefix when it was cleared, and only a bare
                // label in either of the two texts checks highRB again.
                if (Constant.HIGH.equals("Rating low to high") || Constant.HIGH.equals("Rating l\u00e5g till h\u00f6g")) {
                    highRB.setChecked(true);
                    lowRB.setChecked(false);
                }
                // Same restore for lowRB. It runs after the highRB check, so if both constants
                // match, lowRB ends up checked.
                if (Constant.LOW.equals("Rating high to low") || Constant.LOW.equals("Rating h\u00f6g till l\u00e5g")) {
                    lowRB.setChecked(true);
                    highRB.setChecked(false);
                }
                // FIXED is checked against two fixed label texts, so any other label text, or a
                // "not" prefix, leaves the box unchecked.
                if (Constant.FIXED.equals("Fixed price Type") || Constant.FIXED.equals("Fast pris")) {
                    fixedcheck.setChecked(true);
                } else {
                    fixedcheck.setChecked(false);
                }
                // Matched against the box's own label, so it restores under any language.
                if (Constant.HOURLY.equals(hourlycheck.getText().toString())) {
                    hourlycheck.setChecked(true);
                } else {
                    hourlycheck.setChecked(false);
                }
                // Every change to a control, whether it checks or unchecks it, ends by dismissing
                // the sheet.
                highRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (highRB.isChecked()) {
                            Constant.HIGH = highRB.getText().toString();
                            // Sorts the shared full list in place, so the order also holds for the
                            // next screen that reads it, and the refined ProviderList that the
                            // adapter shows after a refine.
                            Collections.sort(Global.providerServiceList, StringAscComparator);
                            Collections.sort(Global.ProviderList, StringAscComparator);
                            // The adapter may show either list, and both were sorted, so a single
                            // refresh covers whichever one is attached.
                            adapter.notifyDataSetChanged();

                        } else {
                            // Storing the label with a "not" prefix makes the restore check above
                            // fail the next time the sheet opens.
                            highRB.setChecked(false);
                            Constant.HIGH = "not" + highRB.getText().toString();
                        }
                        mBottomSheetDialog.dismiss();
                    }
                });
                // Mirrors highRB but sorts with the descending rating comparator.
                lowRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (lowRB.isChecked()) {
                            Constant.LOW = lowRB.getText().toString();
                            Collections.sort(Global.providerServiceList, StringDescComparator);
                            Collections.sort(Global.ProviderList, StringDescComparator);
                            adapter.notifyDataSetChanged();

                        } else {
                            lowRB.setChecked(false);
                            Constant.LOW = "not" + lowRB.getText().toString();
                        }
                        mBottomSheetDialog.dismiss();
                    }
                });
                fixedcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Both branches sort with the same comparator. Unchecking only changes
                        // FIXED to the "not" form and leaves the order grouped by user type.
                        if (fixedcheck.isChecked()) {
                            Constant.FIXED = fixedcheck.getText().toString();
                            Collections.sort(Global.providerServiceList, StringServicetype_fixedComparator);
                            Collections.sort(Global.ProviderList, StringServicetype_fixedComparator);
                            adapter.notifyDataSetChanged();

                        } else if (fixedcheck.isChecked() == false) {
                            fixedcheck.setChecked(false);
                            Constant.FIXED = "not" + fixedcheck.getText().toString();
                            Collections.sort(Global.providerServiceList, StringServicetype_fixedComparator);
                            Collections.sort(Global.ProviderList, StringServicetype_fixedComparator);
                            adapter.notifyDataSetChanged();
                        }
                        mBottomSheetDialog.dismiss();
                    }
                });
                // Same pattern as the fixed box, using the service-list comparator. HOURLY stores
                // the box's own label, which the restore check compares against.
                hourlycheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (hourlycheck.isChecked()) {
                            Constant.HOURLY = hourlycheck.getText().toString();
                            Collections.sort(Global.providerServiceList, StringServicetype_hourlyComparator);
                            Collections.sort(Global.ProviderList, StringServicetype_hourlyComparator);
                            adapter.notifyDataSetChanged();

                        } else if (hourlycheck.isChecked() == false) {
                            hourlycheck.setChecked(false);
                            Constant.HOURLY = "not" + hourlycheck.getText().toString();
                            Collections.sort(Global.providerServiceList, StringServicetype_hourlyComparator);
                            Collections.sort(Global.ProviderList, StringServicetype_hourlyComparator);
                            adapter.notifyDataSetChanged();
                        }
                        mBottomSheetDialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void requestFinished(String[] result) throws Exception {
        // A "1" result opens the detail screen for the current position. Any other result does
        // nothing.
        if (result[0].equals("1")) {
            Intent i = new Intent(ServiceProviderListActivity.this, ProviderDetailActivity.class);
            i.putExtra("position", "" + position);
            i.putExtra("flage", "1");
            i.putExtra("flage", "2");
            startActivity(i);
        }
    }

    /**
     * Turns each rating into text with String.valueOf and compares the text ignoring case, so the
     * order goes character by character: for example, "3.5" sorts before "4.0".
     */
    public static Comparator<ServiceListDTO> StringAscComparator = new Comparator<ServiceListDTO>() {
        public int compare(ServiceListDTO value1, ServiceListDTO value2) {
            return String.valueOf(value1.getRating()).compareToIgnoreCase(String.valueOf(value2.getRating()));
        }
    };
    /**
     * The same text comparison with the arguments swapped, which gives the reverse order.
     */
    public static Comparator<ServiceListDTO> StringDescComparator = new Comparator<ServiceListDTO>() {
        public int compare(ServiceListDTO value1, ServiceListDTO value2) {
            String s1 = String.valueOf(value1.getRating());
            String s2 = String.valueOf(value2.getRating());
            return s2.compareToIgnoreCase(s1);
        }
    };
    /**
     * Orders rows by the text of the user type. Collections.sort is stable, so rows with equal
     * types keep their relative order from before the sort.
     */
    public static Comparator<ServiceListDTO> StringServicetype_fixedComparator = new Comparator<ServiceListDTO>() {
        public int compare(ServiceListDTO value1, ServiceListDTO value2) {
            return String.valueOf(value1.getUser_type()).compareToIgnoreCase(String.valueOf(value2.getUser_type()));
        }
    };
    /**
     * Descending order by the text of each row's service list, compared ignoring case.
     */
    public static Comparator<ServiceListDTO> StringServicetype_hourlyComparator = new Comparator<ServiceListDTO>() {
        public int compare(ServiceListDTO value1, ServiceListDTO value2) {
            String s1 = String.valueOf(value1.getServiceList());
            String s2 = String.valueOf(value2.getServiceList());
            return s2.compareToIgnoreCase(s1);
        }
    };
}
