/*
 * One page of the image browser. newInstance stores the URL in the arguments Bundle, onCreate
 * reads it back, and onCreateView loads it into the layout's ImageView through ImageLoaderUtils.
 */
package com.cyterex.kindergartenParents.myres.actedit.imagePage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;

/**
 * 图片浏览器的一页：整屏显示一张图片。
 */
public class ImageDetailFragment extends Fragment {
    private String mImageUrl;

    /**
     * The URL goes through setArguments rather than a constructor so it survives the system
     * recreating the fragment.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments give a null URL, which is passed on to the loader as is.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View v = inflater.inflate(R.layout.actedit_template_image_detail, container, false);
        ImageView imageView = (ImageView) v.findViewById(R.id.actedit_id_image);
        // Passes the fragment itself as the first argument along with the URL and the target view.
        ImageLoaderUtils.getInstance().loadImageFromUrl(this, mImageUrl, imageView);
        return v;
    }
}
