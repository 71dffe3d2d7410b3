package com.eldenex.adapter;

import android.app.Activity;
import android.content.Context;

import com.eldenex.dto.CertificateDto;
import com.eldenex.util.RequestReceiver;

import java.util.ArrayList;

/**
 * Shows the work photos of the profile being edited, the same way as its certificates.
 */
public class UpdatePhotosAdapter extends UpdateCertificateAdapter {

	public UpdatePhotosAdapter(Context _context, ArrayList<CertificateDto> imageList,
			RequestReceiver receiver, Activity activity) {
		super(_context, imageList, receiver, activity);
	}
}
