/*
 * Shows one image full screen: builds a black, fit-centered ImageView in code and loads the
 * channel's invite QR image into it from a URL built from the intent's channelId extra.
 */
package com.cyterex.kindergartenParents.myres.theme.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;

/**
 * 频道二维码大图: 显示 channel/getInviteQrCodeImg 的图片, 点击关闭.
 */
public class PictureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER keeps the image's aspect ratio and fits it inside the screen; the black
        // background fills the rest.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        setContentView(imageView);
        // If the extra is missing, channelId is null and the URL ends with the text
        // channelId=null.
        String channelId = getIntent().getStringExtra("channelId");
        String QRCodeUrl = Application.DOMAIN + Application.PROXY + "channel/getInviteQrCodeImg?&" + "channelId=" + channelId;
        ImageLoaderUtils.getInstance().loadImageFromUrl(this, QRCodeUrl, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
