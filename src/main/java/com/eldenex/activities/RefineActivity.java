/*
 * Lets the user pick provider filters (individual or staff type, rating bands, experienced or new)
 * and, on apply, rebuilds Global.ProviderList from Global.providerServiceList. Every checkbox is
 * mirrored into a static flag on Constant, so init restores earlier choices each time the screen
 * opens. Applying runs a fixed chain: filterByType filters by user type into selectprofileList,
 * filterByRating filters that by rating band into ratingList, and filterByExperience filters that
 * by experience into workList. workList is then appended to Global.ProviderList. Constant.REFINE
 * is set just before the chain runs, and the screen closes after it.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.eldenex.R;
import com.eldenex.dto.ServiceListDTO;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;

import java.util.ArrayList;

public class RefineActivity extends Activity {
    CheckBox checkBoxOne, checkBoxTwo, checkBoxThree, checkBoxFour, checkBoxFive;
    CheckBox indivisdualCheck, companyCheck, staffCheck;
    CheckBox experienceCheck, newCheck;
    LinearLayout backLayout, applylayout;
    /**
     * Each stage of the apply chain fills its own list and passes it to the next, so an item
     * reaches workList only after passing the type and rating filters; the lists start empty for
     * every new instance of the screen.
     */
    ArrayList<ServiceListDTO> ratingList = new ArrayList<>();// for rating
    ArrayList<ServiceListDTO> selectprofileList = new ArrayList<>();//for profile
    ArrayList<ServiceListDTO> workList = new ArrayList<>();//for work experience

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refine_activity);
        // setStatusBarColor exists only from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets
        // the window paint the status bar in that colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        // init runs before clickListener, so restoring saved choices with setChecked does not
        // trigger the flag listeners.
        init();
        clickListener();
    }

    public void init() {
        // The shared result list is emptied as soon as the screen opens, so leaving without
        // applying still leaves Global.ProviderList empty; only apply refills it.
        Global.ProviderList.clear();
        applylayout = (LinearLayout) findViewById(R.id.applylayout);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        checkBoxOne = (CheckBox) findViewById(R.id.checkBoxOne);
        checkBoxTwo = (CheckBox) findViewById(R.id.checkBoxTwo);
        checkBoxThree = (CheckBox) findViewById(R.id.checkBoxThree);
        checkBoxFour = (CheckBox) findViewById(R.id.checkBoxFour);
        checkBoxFive = (CheckBox) findViewById(R.id.checkBoxFive);
        indivisdualCheck = (CheckBox) findViewById(R.id.indivisdualCheck);
        companyCheck = (CheckBox) findViewById(R.id.companyCheck);
        staffCheck = (CheckBox) findViewById(R.id.staffCheck);
        experienceCheck = (CheckBox) findViewById(R.id.experienceCheck);
        newCheck = (CheckBox) findViewById(R.id.newCheck);


        // companyCheck is restored and tracked in Constant.COMAPNY like the others, but the filter
        // chain below never reads it.
        if (Constant.FREELANCER) {
            indivisdualCheck.setChecked(true);
        }
        if (Constant.COMAPNY) {
            companyCheck.setChecked(true);
        }
        if (Constant.MEMBER) {
            staffCheck.setChecked(true);
        }
        if (Constant.RATINGONE) {
            checkBoxOne.setChecked(true);
        }
        if (Constant.RATINGTWO) {
            checkBoxTwo.setChecked(true);
        }
        if (Constant.RATINGTHREE) {
            checkBoxThree.setChecked(true);
        }
        if (Constant.RATINGFOUR) {
            checkBoxFour.setChecked(true);
        }
        if (Constant.RATINGFIVE) {
            checkBoxFive.setChecked(true);
        }
        if (Constant.EXPE) {
            experienceCheck.setChecked(true);
        }
        if (Constant.NEW) {
            newCheck.setChecked(true);
        }
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition follows finish so the closing screen slides down while the one
        // underneath stays put.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
    }

    /**
     * Last stage: keeps items by experience and appends the survivors to Global.ProviderList. With
     * only experienceCheck ticked an item needs experience above 0, with only newCheck ticked
     * exactly 0, and with both or neither every item passes. In the two filtering branches a blank
     * experience is rewritten to "0", so "" passes the new-only filter and fails the
     * experience-only one.
     */
    public void filterByExperience(ArrayList<ServiceListDTO> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getGetExperience().equals("")) {
                list.get(i).setGetExperience("0");
            }
            try {
                // Integer.parseInt accepts only a plain whole number such as "3"; anything else is
                // caught below, which drops that item in the two filtering branches while the loop
                // goes on.
                if (experienceCheck.isChecked() && !newCheck.isChecked()) {
                    if (list.get(i).getGetExperience().equals("")) {
                        list.get(i).setGetExperience("0");
                    }
                    if (Integer.parseInt(list.get(i).getGetExperience()) > 0) {
                        workList.add(list.get(i));
                    }

                } else if (!experienceCheck.isChecked() && newCheck.isChecked()) {
                    if (list.get(i).getGetExperience().equals("")) {
                        list.get(i).setGetExperience("0");
                    }
                    if (Integer.parseInt(list.get(i).getGetExperience()) == 0) {
                        workList.add(list.get(i));
                    }

                } else if (experienceCheck.isChecked() && newCheck.isChecked()) {
                    workList.add(list.get(i));
                } else {
                    workList.add(list.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e("", "Ex : workList : " + workList.size());
        // The list was cleared in init, so after one apply it holds only this run's results.
        Global.ProviderList.addAll(workList);
    }

    /**
     * Middle stage: keeps items whose rating falls in a ticked band, then hands ratingList to
     * filterByExperience. Band n covers n up to but not including n+1, and band five takes 5 and
     * above, so bands never overlap and an item is added at most once; for example 3.5 with boxes
     * three and four ticked matches only band three. Ratings below 1, including blanks turned into
     * "0", pass only when no box is ticked.
     */
    public void filterByRating(ArrayList<ServiceListDTO> list) {
        for (int i = 0; i < list.size(); i++) {
            // A blank rating is rewritten to "0" before parsing; the item is the same object held
            // in Global.providerServiceList, so the change shows there too.
            if (list.get(i).getRating().equals("")) {
                list.get(i).setRating("0");
            }
            // Ratings must be numeric strings; parseDouble throws NumberFormatException otherwise,
            // and nothing in this chain catches it.
            if (checkBoxOne.isChecked() && Double.parseDouble(list.get(i).getRating()) >= 1 && Double.parseDouble(list.get(i).getRating()) < 2) {
                ratingList.add(list.get(i));
            }
            if (checkBoxTwo.isChecked() && Double.parseDouble(list.get(i).getRating()) >= 2 && Double.parseDouble(list.get(i).getRating()) < 3) {
                ratingList.add(list.get(i));
            }
            if (checkBoxThree.isChecked() && Double.parseDouble(list.get(i).getRating()) >= 3 && Double.parseDouble(list.get(i).getRating()) < 4) {
                ratingList.add(list.get(i));
            }
            if (checkBoxFour.isChecked() && Double.parseDouble(list.get(i).getRating()) >= 4 && Double.parseDouble(list.get(i).getRating()) < 5) {
                ratingList.add(list.get(i));
            }
            if (checkBoxFive.isChecked() && Double.parseDouble(list.get(i).getRating()) >= 5) {
                ratingList.add(list.get(i));
            }
            if (!checkBoxOne.isChecked() && !checkBoxTwo.isChecked() && !checkBoxThree.isChecked() && !checkBoxFour.isChecked() && !checkBoxFive.isChecked()) {
                ratingList.add(list.get(i));
            }
        }
        Log.e("", "Ex : ratingList : " + ratingList.size());
        filterByExperience(ratingList);
    }

    /**
     * First stage: filters Global.providerServiceList by user type into selectprofileList, then
     * starts the rest of the chain. Only individual ticked keeps user type "Freelancer", only
     * staff ticked keeps "Member", and both or neither keep everything. The match is exact and
     * case-sensitive.
     */
    public void filterByType() {
        for (int i = 0; i < Global.providerServiceList.size(); i++) {
            if (indivisdualCheck.isChecked() && !staffCheck.isChecked()) {
                if (Global.providerServiceList.get(i).getUser_type().equals("Freelancer")) {
                    selectprofileList.add(Global.providerServiceList.get(i));
                }
            } else if (staffCheck.isChecked() && !indivisdualCheck.isChecked()) {
                if (Global.providerServiceList.get(i).getUser_type().equals("Member")) {
                    selectprofileList.add(Global.providerServiceList.get(i));
                }
            } else if (staffCheck.isChecked() && indivisdualCheck.isChecked()) {
                selectprofileList.add(Global.providerServiceList.get(i));
            } else {
                selectprofileList.add(Global.providerServiceList.get(i));
            }
        }
        Log.e("", "Ex : selectprofileList : " + selectprofileList.size());
        filterByRating(selectprofileList);
    }

    /**
     * Each listener copies its box into the matching Constant flag, so a choice survives after the
     * screen closes and is restored by init on the next visit, whether or not apply was pressed.
     */
    public void clickListener() {

        experienceCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    Constant.EXPE = false;
                } else {
                    Constant.EXPE = true;
                }
            }
        });
        newCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    Constant.NEW = false;
                } else {
                    Constant.NEW = true;
                }
            }
        });

        checkBoxOne.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    Constant.RATINGONE = false;
                } else {
                    Constant.RATINGONE = true;
                }
            }
        });
        checkBoxTwo.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    Constant.RATINGTWO = false;
                } else {
                    Constant.RATINGTWO = true;
                }
            }
        });
        checkBoxThree.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    Constant.RATINGTHREE = false;
                } else {
                    Constant.RATINGTHREE = true;
                }
            }
        });
        checkBoxFour.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    Constant.RATINGFOUR = false;
                } else {
                    Constant.RATINGFOUR = true;
                }
            }
        });
        checkBoxFive.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    Constant.RATINGFIVE = false;
                } else {
                    Constant.RATINGFIVE = true;
                }
            }
        });

        indivisdualCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    Constant.FREELANCER = false;
                } else {
                    Constant.FREELANCER = true;
                }
            }
        });
        staffCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    Constant.MEMBER = false;
                } else {
                    Constant.MEMBER = true;
                }
            }
        });
        companyCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    Constant.COMAPNY = false;
                } else {
                    Constant.COMAPNY = true;
                }
            }
        });


        // The whole chain completes and fills Global.ProviderList before finish is called.
        applylayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.REFINE = true;
                filterByType();
                finish();
            }
        });

        // Closes with the same slide-down animation as the back button; Global.ProviderList stays
        // empty, as init left it.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
            }
        });
    }
}
