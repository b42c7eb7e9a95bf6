package com.bridalor.ykxtapp.views.jzPlayer;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The engine the talk lists' players play through: Android's MediaPlayer, as JiaoZi's system
 * engine drives it.
 */
public class JZMediaAliyun extends JZMediaSystem {

    public JZMediaAliyun(Jzvd jzvd) {
        super(jzvd);
    }
}
