package com.selvirel.video.qkdbase.ad.coin;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.selvirel.api.ad.constants.AdPlot;

/**
 * The texts, amounts and ad placements of the coin dialog flow, by source.
 */
public class CoinDialogUtil {

    /** "恭喜获得N金币", the amount highlighted. */
    public static SpannableString getTitleText(int coin) {
        String amount = String.valueOf(coin);
        SpannableString text = new SpannableString("恭喜获得" + amount + "金币");
        // The span covers the amount after the four-character prefix: coin 150 colours "150" at
        // 4..7. A negative amount colours its sign too.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A1F")), 4, 4 + amount.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** The text with {@code length} characters from {@code start} highlighted as the title's amount is. */
    public static SpannableString highlightText(String text, int length, int start) {
        SpannableString span = new SpannableString(text);
        // start + length must fall within the text, or setSpan throws IndexOutOfBoundsException.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A1F")), start, start + length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The dialog of an award type the backend gives: "1" coins with a video to double them, "2" a video for the coins, else plain coins. */
    public static CoinDialogManager.Type getDialogType(String awardType, CoinDialogManager.From from) {
        // The award type is compared as text. A null or unknown value gives a plain COIN dialog,
        // and the source does not change the result.
        if ("1".equals(awardType)) {
            return CoinDialogManager.Type.COIN_REWARD_AD;
        }
        return "2".equals(awardType) ? CoinDialogManager.Type.REWARD_AD : CoinDialogManager.Type.COIN;
    }

    /** The award's extra text as the dialog's subtitle; null when there is none. */
    public static SpannableString getAwardExtraText(String text) {
        // An empty string counts as none, like null.
        return TextUtils.isEmpty(text) ? null : new SpannableString(text);
    }

    /** Sources whose coins the backend decides when the task starts (after the video). */
    public static boolean needStartCoinTask(CoinDialogManager.From from) {
        // A null source throws NullPointerException here, as switch on an enum does.
        switch (from) {
            case TASK_REWARD:
            case TASK_AD_MENU_1:
            case TASK_AD_MENU_2:
            case TASK_AD_MENU_3:
                return true;
            default:
                return false;
        }
    }

    /** The button text when the coins are paid at once, without a video. */
    public static String getImmediateText(String text) {
        // Null or empty text gives the default label; otherwise the suffix is appended.
        return TextUtils.isEmpty(text) ? "立即领取" : text + "，立即到账";
    }

    /** The subtitle under a guide button. */
    public static String getSubTitle(CoinDialogManager.From from) {
        return from == CoinDialogManager.From.TASK_PERMISSION ? "权限已开启，奖励已到账" : "完成下一个任务赚更多金币";
    }

    public static String getReportFrom(CoinDialogManager.From from) {
        // Lower-cased enum name, for example TASK_REWARD gives "task_reward"; null gives an empty
        // string.
        return from == null ? "" : from.name().toLowerCase();
    }

    public static String getReportType(CoinDialogManager.Type type, boolean front) {
        // COIN_REWARD_AD in front gives "coin_reward_ad_front"; a null type still gets the suffix,
        // for example "_last".
        return (type == null ? "" : type.name().toLowerCase()) + (front ? "_front" : "_last");
    }

    /** The doubled amount a video pays. */
    public static int getMultipleCoin(int coin) {
        // 100 coins give 200. Amounts above Integer.MAX_VALUE / 2 wrap to negative.
        return coin * 2;
    }

    public static AdPlot getCoinAdPlot(CoinDialogManager.From from, boolean isLast) {
        // Only isLast picks the placement; every source shares these two.
        return isLast ? AdPlot.COIN_DIALOG_LAST : AdPlot.COIN_DIALOG_FRONT;
    }

    /** Seconds before the coin dialog's ad button is pressed for the user. */
    public static int getCountDown(AdPlot rewardPlot, String pageId) {
        // The same five seconds for every placement and page.
        return 5;
    }

    public static AdPlot getRewardAdPlot(CoinDialogManager.From from) {
        // Any other source, null included, uses the shared COIN_REWARD_VIDEO placement.
        if (from == CoinDialogManager.From.CHECK_IN) {
            return AdPlot.CHECK_IN_REWARD_VIDEO;
        } else if (from == CoinDialogManager.From.CHECK_IN_MORE) {
            return AdPlot.CHECK_IN_MORE_REWARD_VIDEO;
        } else if (from == CoinDialogManager.From.FEED_STRIPE) {
            // The feed's reward stripe plays its own placement's video.
            return AdPlot.REWARD_FEED_STRIPE;
        }
        return AdPlot.COIN_REWARD_VIDEO;
    }

    /** The ad SDK's app id for its lottery page; none is configured here. */
    public static String getElvenorId() {
        // Callers always get null and must cope without an id.
        return null;
    }
}
