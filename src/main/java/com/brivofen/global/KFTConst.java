package com.brivofen.global;

import com.brivofen.core.global.CoreConst;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.LangBean;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Constants of the app.
 */
public class KFTConst {
    /**
     * The same preference key the request headers read the token from.
     */
    public static final String PREFS_AUTH_TOKEN = CoreConst.PREFS_AUTH_TOKEN;

    /**
     * Preference key of the number of product classes last loaded from the server.
     */
    public static final String KEY_P_CLASS_COUNT = "P_CLASS_COUNT";

    /**
     * Currency shown when a row has none.
     */
    public static final String DEF_CURRENCY_NAME = "¥";

    /**
     * How long locally cached server rows stay valid, in seconds (7 days); compared with
     * TimestampUtil.getTimestamp().
     */
    public static final int DATA_EFFECTIVE_DURATION = 7 * 24 * 60 * 60;

    /**
     * The languages the user can pick. Simplified Chinese, the default, is last: an unknown
     * stored locale maps to the last index.
     */
    public static final List<LangBean> Languages = Collections.unmodifiableList(Arrays.asList(
            new LangBean(R.mipmap.lang_en, "English", "en"),
            new LangBean(R.mipmap.lang_hu_hu, "Magyar", "hu_HU"),
            new LangBean(R.mipmap.lang_es_es, "Español", "es_ES"),
            new LangBean(R.mipmap.lang_bg_bg, "Български", "bg_BG"),
            new LangBean(R.mipmap.lang_it_it, "Italiano", "it_IT"),
            new LangBean(R.mipmap.lang_de_de, "Deutsch", "de_DE"),
            new LangBean(R.mipmap.lang_pl_pl, "Polski", "pl_PL"),
            new LangBean(R.mipmap.lang_fr_fr, "Français", "fr_FR"),
            new LangBean(R.mipmap.lang_vi_vn, "Tiếng Việt", "vi_VN"),
            new LangBean(R.mipmap.lang_pt_pt, "Português", "pt_PT"),
            new LangBean(R.mipmap.lang_ru_ru, "Русский", "ru_RU"),
            new LangBean(R.mipmap.lang_cs_cz, "Čeština", "cs_CZ"),
            new LangBean(R.mipmap.lang_sl_si, "Slovenščina", "sl_SI"),
            new LangBean(R.mipmap.lang_hr_hr, "Hrvatski", "hr_HR"),
            new LangBean(R.mipmap.lang_uk_ua, "Українська", "uk_UA"),
            new LangBean(R.mipmap.lang_ro_ro, "Română", "ro_RO"),
            new LangBean(R.mipmap.lang_zh_cn, "简体中文", "zh_CN")));
}
