/*
 * Task for ThreadPoolUtils whose work() starts playback of url when play is true and otherwise
 * stops the shared player.
 */
package com.cyterex.kindergartenParents.utils;

public class WorkTask extends ThreadPoolUtils.Task {


    public WorkTask(String url,boolean play){
        this.url=url;
        this.play=play;
    }
    @Override
    protected void work() {
        if (play){
            MediaPlayerUtil.startMediaPlayer(url);

        }else{
            MediaPlayerUtil.stopMediaPlayer();
        }

    }
}
