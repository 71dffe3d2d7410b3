package com.eldenex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldenex.R;
import com.eldenex.util.Global;

/**
 * Shows images from the file paths in Global.certificateList, and lets the user remove an entry
 * with the cross icon.
 */
public class CertificateAdapter extends BaseAdapter {

	LayoutInflater layoutInflater;
	Context context;

	public CertificateAdapter(Context _context) {
		super();
		context = _context;
	}

	@Override
	public int getCount() {
		return Global.certificateList.size();
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	private class ViewHolder {
		ImageView crossImage, certificateImage;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		layoutInflater = LayoutInflater.from(context);
		CertificateAdapter.ViewHolder holder = null;

		if (convertView == null) {

			convertView = layoutInflater.inflate(R.layout.certificate_layout,
					null);
			holder = new CertificateAdapter.ViewHolder();
			holder.crossImage = (ImageView) convertView
					.findViewById(R.id.crossImage);

			holder.certificateImage = (ImageView) convertView
					.findViewById(R.id.certificateImage);
			holder.certificateImage.setVisibility(View.VISIBLE);

			convertView.setTag(holder);

			// The click listener is attached only when the view is inflated; it removes the
			// position that each bind stores in the cross icon's tag.
			holder.crossImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					try {

						Global.certificateList.remove((int) (Integer) view.getTag());
						notifyDataSetChanged();
					} catch (Exception e) {
						// The remove call can fail if the tagged position is out of range; that
						// exception is swallowed here.
						Global.certificateList.trimToSize();
					}
				}
			});

		} else {
			holder = (CertificateAdapter.ViewHolder) convertView.getTag();
		}
		holder.crossImage.setTag(position);
		
		String certificatePath = Global.certificateList.get(position);
       
		Bitmap myBitmap = BitmapFactory.decodeFile(certificatePath);
		// BitmapFactory.decodeFile returns null for a file it cannot read, and the row then shows no
		// image. The whole image is decoded before it is scaled to 150x150.
		Bitmap bmp = myBitmap == null ? null : Bitmap.createScaledBitmap(myBitmap, 150, 150, true);
		holder.certificateImage.setImageBitmap(bmp);
		
		return convertView;
	}
	
	// Decodes the image downsampled so its longer side is roughly thumbnailSize
	private Bitmap getThumbnailBitmap(String path, int thumbnailSize) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);

        int originalSize = (bounds.outHeight > bounds.outWidth) ? bounds.outHeight
                : bounds.outWidth;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The sample size is an integer ratio. For example, 3000 px against 150 gives 20; the
        // decoder then uses the largest power of two not above it, so 16. A size smaller than
        // thumbnailSize gives 0, which is treated as 1.
        opts.inSampleSize = originalSize / thumbnailSize;
        return BitmapFactory.decodeFile(path, opts);
    }
}
