package com.eldenex.adapter;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The strip of work photos (path plus each name), shown like certificates without a badge; a tap
 * opens the full image. The image types are not needed to show them.
 */
public class PerformImageAdapter extends CirtificateAdapter {

	public PerformImageAdapter(Context _context, ArrayList<String> photosList, String path,
			ArrayList<String> imageTypes, Activity activity) {
		super(_context, photosList, new ArrayList<String>(Collections.nCopies(photosList.size(), "0")), path, activity);
	}
}
