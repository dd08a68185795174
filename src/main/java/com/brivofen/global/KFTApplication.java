/*
 * Application class that sets up the process at startup and serves shared state to the rest of the
 * app. onCreate starts the speech engine, stores the static instance, initializes LitePal, applies
 * the saved language, installs the crash handler, configures the image picker and starts push
 * setup. Other code reaches it through getInstance for the global preferences file, which holds
 * locale, business and stand-alone settings, and for language, vibration and network helpers.
 * Locale codes stored in preferences become Locale objects in getLocale and list positions in
 * getLocaleIndex.
 */
package com.brivofen.global;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.support.multidex.MultiDex;

import com.iflytek.cloud.SpeechUtility;
import com.brivofen.api.bean.Currency;
import com.brivofen.core.global.CoreApp;
import com.brivofen.core.global.CoreConst;
import com.brivofen.core.util.Logger;
import com.brivofen.core.util.NetUtil;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.tbl.Product;
import com.brivofen.zhaohuo.bean.ContainerOrder;
import com.brivofen.zhaohuo.bean.LangBean;
import com.brivofen.zhaohuo.loader.PickerGlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.demo.MyPreferences;
import com.umeng.message.demo.helper.PushHelper;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.litepal.LitePal;

public class KFTApplication extends CoreApp {
    /**
     * Holds the last network state seen; each hasNetwork call refreshes it.
     */
    private static boolean hasNetwork = true;
    /**
     * Set in onCreate, so getInstance returns null before then.
     */
    private static KFTApplication kftInstance;
    private SharePreferenceUtils mGlobalPrefs;
    private String macAddr;
    private int posId;
    private boolean mEnableSound = true;
    /**
     * Zero means not yet loaded, and getVibrateTime then fills it from Conf.
     */
    private int mVibrateTime = 0;
    public static List<Product> SELECT_PRODUCTS;
    public Set<Integer> SELECT_CONTAINER_ORDER_IDS;
    public List<ContainerOrder> SELECT_CONTAINER_ORDER_DATA;

    public static Conf getConf() {
        return Conf.getConf();
    }

    public static KFTApplication getInstance() {
        return kftInstance;
    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setShowCamera(true); // 显示拍照按钮
        imagePicker.setImageLoader(new PickerGlideImageLoader());
        imagePicker.setCrop(true); // 允许裁剪（单选才有效）
        imagePicker.setMultiMode(true); // 多选模式
        imagePicker.setSaveRectangle(true); // 是否按矩形区域保存
        imagePicker.setSelectLimit(5); // 最大选择图片数量
        imagePicker.setStyle(CropImageView.Style.RECTANGLE); // 设置报存类型：圆形和方形（默认）
        imagePicker.setFocusWidth(800);  // 裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  // 裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000); // 保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000); // 保存文件的高度。单位像素
    }

    /**
     * Push setup runs only when hasAgreePrivacyAgreement is true, and then on a new thread so
     * onCreate does not wait for it.
     */
    private void initPushSDK() {
        MyPreferences preferences = MyPreferences.getInstance(this);
        if (preferences.hasAgreePrivacyAgreement()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PushHelper.init(getApplicationContext());
                }
            }).start();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * The delete result and any exception are ignored.
     */
    public void deleteVoiceFile(String name) {
        try {
            File desFile = new File(name);
            desFile.delete();
        }catch (Exception ex) {

        }
    }

    /**
     * The value is stored as a long and narrowed to int, so a value beyond int range loses its
     * high bits. A missing key gives 0.
     */
    public int getBusinessId() {
        return (int)this.getGlobalPrefs().getLong("businessId", 0L);
    }

    public String getBusinessName() {
        return this.getGlobalPrefs().getString("businessName", "");
    }

    public Currency getCurrency() {
        Currency data = new Currency();
        data.sid = 1;
        data.name = "¥";
        data.code = "CNY";
        return data;
    }

    /**
     * Created on the first call and reused after that. isUseStandAlone reads the field directly
     * and relies on this having run, which onCreate does through getLocale.
     */
    public SharePreferenceUtils getGlobalPrefs() {
        if (mGlobalPrefs == null) {
            mGlobalPrefs = new SharePreferenceUtils(this, "APP_GLOBAL");
        }
        return mGlobalPrefs;
    }

    @Override
    public Locale getLocale() {
        CoreConst.LOCALE = this.getGlobalPrefs().getString("locale", "");
        if (CoreConst.LOCALE != null) {
            switch (CoreConst.LOCALE) {
                case "en":
                    return Locale.ENGLISH;
                case "zh_CN":
                    return Locale.SIMPLIFIED_CHINESE;
                case "hu_HU":
                    return new Locale("hu", "HU");
                case "es_ES":
                    return new Locale("es", "ES");
                case "bg_BG":
                    return new Locale("bg", "BG");
                case "it_IT":
                    return new Locale("it", "IT");
                case "de_DE":
                    return new Locale("de", "DE");
                case "pl_PL":
                    return new Locale("pl", "PL");
                case "fr_FR":
                    return new Locale("fr", "FR");
                case "vi_VN":
                    return new Locale("vi", "VN");
                case "pt_PT":
                    return new Locale("pt", "PT");
                case "ru_RU":
                    return new Locale("ru", "RU");
                case "cs_CZ":
                    return new Locale("cs", "CZ");
                case "sl_SI":
                    return new Locale("sl", "SI");
                case "hr_HR":
                    return new Locale("hr", "HR");
                case "uk_UA":
                    return new Locale("uk", "UA");
                case "ro_RO":
                    return new Locale("ro", "RO");
            }
        }
        return Locale.SIMPLIFIED_CHINESE;
    }


    /**
     * Returns the position of the stored code in KFTConst.Languages, or the last position when
     * nothing matches, such as an empty stored code.
     */
    public int getLocaleIndex() {
        String locale = getGlobalPrefs().getString("locale", "");
        for (int i = 0; i < KFTConst.Languages.size(); i++) {
            if (locale.equals(KFTConst.Languages.get(i).Locale))
                return i;
        }
        return KFTConst.Languages.size() - 1;
    }

    /**
     * Example: symbol ¥ and price 12.50 give "¥ 12.50".
     */
    public String getMoney(String symbol, String price) {
        return symbol + " " + price;
    }

    /**
     * Example: with the field at 0, the first call takes Conf's mVibrateTime (200 by default) and
     * caches it. After setVibrateTime(0), the next call loads from Conf again.
     */
    public int getVibrateTime() {
        if (mVibrateTime == 0) {
            mVibrateTime = getConf().mVibrateTime;
        }
        return mVibrateTime;
    }


    @Override
    public boolean hasNetwork() {
        hasNetwork = NetUtil.isNetworkAvailable(this);
        return hasNetwork;
    }

    public boolean isUseStandAlone() {
        return mGlobalPrefs.getBoolean("UseStandAlone", false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        // Speech setup runs before super.onCreate, and a failure is only logged, so startup goes
        // on without it.
        try {
            StringBuffer param = new StringBuffer();
            param.append("appid=" + "YOUR_APP_ID");
            param.append(",");
            param.append("engine_mode=msc");
            SpeechUtility.createUtility(this, param.toString());
        } catch (Exception ex) {
            Logger.e("讯飞语音", "===讯飞语音初始化异常==" + ex.getMessage());
        }
        super.onCreate();
        // Stored before setLanguage, which calls getInstance, and before the crash handler, whose
        // report reads the global preferences through getInstance.
        kftInstance = this;
        LitePal.initialize(this);
        setLanguage(getLocale());
        AppUncaughtExceptionHandler.getInstance().init(this);
        initImagePicker();
        UMConfigure.setLogEnabled(true);
        PushHelper.preInit(this);
        initPushSDK();
    }


    public void refreshGoods() {
        Intent refreshGoodsIntent = new Intent("kft.act.refresh.goods");
        this.sendBroadcast(refreshGoodsIntent);
    }

    /**
     * Asks the media scanner to index the file; any exception is swallowed.
     */
    public void sannerScan(File file) {
        try {
            Uri data = Uri.fromFile(file);
            Intent scanBroadcast = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            scanBroadcast.setData(data);
            sendBroadcast(scanBroadcast);
        } catch (Exception ex) {
        }
    }

    public void setHasNetword(boolean value) {
        hasNetwork = value;
    }


    public void setLanguage(Locale locale) {
        setLanguage(locale, getInstance());
    }

    /**
     * Changes the locale on the context's current configuration. On API 24 and up it also sets the
     * locale list and calls createConfigurationContext; below that it updates the resources in
     * place.
     */
    public void setLanguage(Locale locale, Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
            createConfigurationContext(configuration);
        } else {
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    public void setLocaleIndex(int index) {
        // Indexes below 0 or above 16 fall back to 0. For example, 20 stores the code at position
        // 0 and 3 stores the one at position 3; the choice is committed at once.
        int idx = index < 0 || index > 16 ? 0 : index;
        LangBean lang = KFTConst.Languages.get(idx);
        getGlobalPrefs().put("locale", lang.Locale).commit();
    }

    public void setVibrateTime(int vibrateTime) {
        mVibrateTime = vibrateTime;
    }
}
