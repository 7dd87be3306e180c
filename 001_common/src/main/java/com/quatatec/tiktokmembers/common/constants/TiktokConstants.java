/*
 * Holds fixed values for the Douyin channel: channel type and channel id (both 12), the
 * universal-channel bind type, and the open-card lock time in seconds.
 */
package com.quatatec.tiktokmembers.common.constants;

/**
 * 抖音会员通常量
 */
public final class TiktokConstants {

    /**
     * The private constructor blocks instantiation, so the values are read only as static
     * constants.
     */
    private TiktokConstants() {
    }

    /**
     * 抖音渠道类型（绑卡渠道、开卡注册类型、来源）
     */
    public static final Integer TIKTOK_CHANNEL_TYPE = 12;

    /**
     * 抖音开卡渠道id
     */
    public static final Integer TIKTOK_CHANNEL_ID = 12;

    /**
     * 通用渠道绑定类型：绑定
     */
    public static final Integer UNIVERSAL_BIND_TYPE_BIND = 1;

    /**
     * 开卡redis锁时间（秒）
     */
    public static final long REDIS_OPEN_CARD_LOCK_TIME = 60L;
}
