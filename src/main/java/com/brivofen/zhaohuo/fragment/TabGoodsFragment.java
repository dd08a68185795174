/*
 * Hosts a goods list tab: a header with avatar and action icons sits above a container slot that
 * holds either a single GoodsFragment or, after the show toggle, a GoodsFragment2. initView wires
 * each header tap to the Callback given through setCallback. It then places the initial
 * GoodsFragment and runs onRefreshOfflineScan to decide whether the offline-scan icon is shown.
 * Item taps from either child open ProductActivity0, and upload taps go to the hosting
 * MainActivity. The refresh method drives whichever child is shown, while the selection and data
 * getters read only the single-column child.
 */
package com.brivofen.zhaohuo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.brivofen.core.BaseFragment;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.UIHelper;
import com.brivofen.core.widget.CircleImageView;
import com.brivofen.dao.DaoHelper;
import com.brivofen.global.KFTApplication;
import com.brivofen.tbl.Goods;
import com.brivofen.zhaohuo.MainActivity;
import com.brivofen.zhaohuo.MeActivity;
import com.brivofen.zhaohuo.ProductActivity0;
import com.brivofen.zhaohuo.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TabGoodsFragment extends BaseFragment {

    @BindView(R.id.fl_me)
    FrameLayout flMe;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_find)
    ImageView ivFind;
    @BindView(R.id.iv_upload)
    ImageView ivUpload;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.iv_show)
    ImageView ivShow;

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;

    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;

    /**
     * Single-column child. A new instance is made on every switch back to single mode, and the
     * field is not cleared when multi mode is shown, so the getters below keep reading the last
     * single-column instance.
     */
    private GoodsFragment fragment;
    /**
     * Multi-column child, created fresh each time showMul turns true.
     */
    private GoodsFragment2 fragment2;

    /**
     * True while the container holds fragment2. It starts false, matching the GoodsFragment placed
     * in initView.
     */
    private boolean showMul;
    /**
     * Receiver for header actions. It is null until setCallback is called, and every tap handler
     * checks it, so taps before then do nothing.
     */
    private Callback mCallback;

    public TabGoodsFragment() {
    }

    public static TabGoodsFragment newInstance() {
        TabGoodsFragment fragment = new TabGoodsFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_tab_goods;
    }

    @Override
    protected void initView() {

        // Avatar URL read from global prefs. An empty value skips Glide and leaves the layout's
        // image, and a failed load falls back to icon_avatar.
        String avatar = KFTApplication.getInstance().getGlobalPrefs().getString("avatar", "");
        if (!StringUtils.isEmpty(avatar)) {
            Glide.with(getActivity())
                    .load(avatar)
                    .placeholder(R.mipmap.icon_avatar)
                    .error(R.mipmap.icon_avatar)
                    .dontAnimate()
                    .into(ivAvatar);
        }

        flMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The me page opens only when the isLogin pref is true; otherwise the tap is
                // ignored.
                if ((KFTApplication.getInstance()).getGlobalPrefs().getBoolean("isLogin", false)) {
                    UIHelper.jumpActivity(getActivity(), MeActivity.class);
                }
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.scan();
                }
            }
        });

        ivFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.switchTab();
                }
            }
        });

        // tv_find is not a bound field, so it is looked up on rootView; it triggers the same
        // switchTab as ivFind.
        rootView.findViewById(R.id.tv_find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.switchTab();
                }
            }
        });

        ivUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.upload();
                }
            }
        });
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.offlineScanPro();
                }
            }
        });

        ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the mode and builds a new child, so the old child's checked items
                // are not carried over. For example, two taps from the start end on a fresh
                // GoodsFragment with nothing checked.
                showMul = !showMul;
                if (showMul) {
                    ivShow.setImageResource(R.mipmap.icon_one);
                    fragment2 = GoodsFragment2.newInstance();
                    fragment2.setOfflineSupport(true);
                    // replace() drops whatever child is in the container, and commit() only
                    // schedules the transaction; the visibility hint and listener are then set on
                    // the new instance.
                    getChildFragmentManager().beginTransaction().replace(R.id.container, fragment2).commit();
                    fragment2.setUserVisibleHint(true);
                    fragment2.setListener(new GoodsFragment2.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, Goods goods) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("id", goods.id);
                            bundle.putInt("fromType", 1);
                            // Request code 1001 tags the product page's result for the hosting
                            // activity; the page receives the goods id and fromType 1.
                            UIHelper.jumpActivityWithBundleForResult(getActivity(), ProductActivity0.class, bundle, 1001);
                        }

                        @Override
                        public void hasData(boolean b) {
                            // An empty list from the child shows the rl_empty placeholder, and any
                            // data hides it.
                            rlEmpty.setVisibility(b ? View.GONE : View.VISIBLE);
                        }

                        @Override
                        public void onUpload(int position, Goods goods, int manualEntry) {
                            // getActivity() is cast to MainActivity, so this fragment must be
                            // hosted there. In stand-alone mode the goods and the manualEntry flag
                            // go to goPurchase; otherwise only the goods go to uploadGoods.
                            if (KFTApplication.getInstance().isUseStandAlone()) {
                                ((MainActivity) getActivity()).goPurchase(goods, manualEntry);//买
                            } else {
                                ((MainActivity) getActivity()).uploadGoods(goods);//卖
                            }
                        }

                    });
                } else {
                    ivShow.setImageResource(R.mipmap.icon_two);
                    fragment = GoodsFragment.newInstance();
                    fragment.setOfflineSupport(true);
                    getChildFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
                    fragment.setUserVisibleHint(true);

                    fragment.setListener(new GoodsFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, Goods goods) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("id", goods.id);
                            bundle.putInt("fromType", 1);
                            UIHelper.jumpActivityWithBundleForResult(getActivity(), ProductActivity0.class, bundle, 1001);
                        }

                        @Override
                        public void hasData(boolean b) {
                            rlEmpty.setVisibility(b ? View.GONE : View.VISIBLE);
                        }

                        @Override
                        public void onUpload(int position, Goods goods, int manualEntry) {
                            if (KFTApplication.getInstance().isUseStandAlone()) {
                                ((MainActivity) getActivity()).goPurchase(goods, manualEntry);//买
                            } else {
                                ((MainActivity) getActivity()).uploadGoods(goods);//卖
                            }
                        }
                    });
                }
            }
        });

        // The initial child is always the single-column GoodsFragment, consistent with showMul
        // starting false; its listener repeats the one set in the toggle handler.
        fragment = GoodsFragment.newInstance();
        fragment.setOfflineSupport(true);
        getChildFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        fragment.setUserVisibleHint(true);
        fragment.setListener(new GoodsFragment.OnItemClickListener() {

            @Override
            public void onItemClick(int position, Goods goods) {
                Bundle bundle = new Bundle();
                bundle.putLong("id", goods.id);
                bundle.putInt("fromType", 1);
                UIHelper.jumpActivityWithBundleForResult(getActivity(), ProductActivity0.class, bundle, 1001);
            }

            @Override
            public void hasData(boolean b) {
                rlEmpty.setVisibility(b ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onUpload(int position, Goods goods, int manualEntry) {
                if (KFTApplication.getInstance().isUseStandAlone()) {
                    ((MainActivity) getActivity()).goPurchase(goods, manualEntry);//买
                } else {
                    ((MainActivity) getActivity()).uploadGoods(goods);//卖
                }
            }
        });

        // Runs after the header views and click handlers are set up, because its result sets
        // ivScan visibility.
        onRefreshOfflineScan();

    }

    /**
     * Empty: loading happens in initView and in the child fragments.
     */
    @Override
    protected void lazyFetchData() {

    }

    public void setCallback(Callback cb) {
        mCallback = cb;
    }

    /**
     * 获取离线货源的数量
     */
    public void onRefreshOfflineScan() {

        // Maps the stored offline scan count to a flag through RxSchedulers.ioTransformer and
        // shows ivScan only when there is at least one record. For example, a count of 3 gives
        // true and VISIBLE, and 0 gives false and GONE.
        mRxManager.add(Observable
                .just("scanPros")
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // Any exception from the DAO is swallowed and yields false, so a failed
                        // query hides the icon instead of reaching _onError.
                        try {

                            return DaoHelper.getInstance().getScanProsCount() > 0;

                        } catch (Exception e) {
                        }

                        return false;

                    }
                })
                .compose(RxSchedulers.<Boolean>ioTransformer())
                .subscribe(new DialogSubscriber<Boolean>(getActivity()) {

                    @Override
                    protected void _onNext(Boolean scanPros, int returnCode) {
                        ivScan.setVisibility(scanPros ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void _onError(String errorMsg) {

                    }
                }));

    }

    /**
     * 显示离线扫描按钮
     */
    public void showOfflineScan(boolean show) {
        // Sets the icon directly without consulting the stored count; a later onRefreshOfflineScan
        // can override it.
        ivScan.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Header actions delegated to the owner: switchTab comes from ivFind and tv_find, scan from
     * tvRight, offlineScanPro from ivScan, and upload from ivUpload.
     */
    public interface Callback {

        void switchTab();

        void scan();

        void offlineScanPro();

        void upload();
    }

    /**
     * Refreshes the child that matches showMul. In single mode, checked positions are cleared
     * first so no old selection survives the reload. A null child is skipped.
     */
    public void onRefresh() {
        if (showMul) {
            if (fragment2 != null) {
                fragment2.onRefresh();
            }
        } else {
            if (fragment != null) {
                fragment.clearCheckedPositions();
                fragment.onRefresh();
            }
        }
    }

    /**
     * Acts only on the single-column child, whatever showMul is.
     */
    public void clearCheckedPositions() {
        if (fragment != null) {
            fragment.clearCheckedPositions();
        }
    }

    /**
     * Returns 0 when no single-column child exists; otherwise it delegates, even while the multi
     * view is shown.
     */
    public int getSelectCount() {
        if (fragment != null) {
            return fragment.getSelectCount();
        }
        return 0;
    }

    public List<Goods> getCheckedGoodsList() {
        if (fragment != null) {
            return fragment.getCheckedGoodsList();
        }
        // Returns a new empty list instead of null, so callers can iterate without a check.
        return new ArrayList<>();
    }

    public List<Goods> getData() {
        if (fragment != null) {
            return fragment.getData();
        }
        return new ArrayList<>();
    }

    /**
     * 获取产品的数量
     */
    public int getItemCount() {
        // Size of the single-column child's data, or 0 when there is no such child.
        if (fragment != null) {
            return fragment.getData().size();
        }
        return 0;
    }

}
