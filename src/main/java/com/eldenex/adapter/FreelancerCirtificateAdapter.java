package com.eldenex.adapter;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

/**
 * CirtificateAdapter for a list without approval statuses: the approved badge stays hidden.
 */
public class FreelancerCirtificateAdapter extends CirtificateAdapter {

	public FreelancerCirtificateAdapter(Context _context, ArrayList<String> photosList, String path, Activity activity) {
		super(_context, photosList, new ArrayList<String>(Collections.nCopies(photosList.size(), "0")), path, activity);
	}
}
