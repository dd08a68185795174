/*
 * Builds the list in initView, then fills it once: straight from DBHelper in stand-alone mode,
 * otherwise through getCurrencies. Every outcome ends in setCurrencies, which replaces the adapter
 * data and refreshes the list. A tap on a row sets the result and closes the screen through
 * terminate.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.bean.Currency;
import com.brivofen.api.data.CurrenciesData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.dao.DBHelper;
import com.brivofen.global.KFTApplication;
import com.brivofen.zhaohuo.adapter.CurrencyAdapter;
import com.brivofen.zhaohuo.base.TitleBaseActivity;

import java.util.List;

/**
 * Picks a currency. The list comes from the backend (and refreshes the local cache) or, in
 * stand-alone mode or when the request fails, from the locally cached currencies. The chosen one
 * goes back to the caller as "currencyId", "currencyName" and "currency" with RESULT_OK.
 */
public class CurrencyActivity extends TitleBaseActivity {

    RecyclerView rv;
    private CurrencyAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_currency;
    }

    @Override
    public int getTitleId() {
        return R.string.currency;
    }

    @Override
    protected void initView() {
        super.initView();
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        rv.addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
        mAdapter = new CurrencyAdapter(mActivity);
        mAdapter.setListener(new CurrencyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, Currency item) {
                Intent intent = new Intent();
                // The id and name are sent apart so callers can read them without unpacking the
                // Currency. Passing the item itself requires Currency to be Serializable or
                // Parcelable.
                intent.putExtra("currencyId", item.sid);
                intent.putExtra("currencyName", item.name);
                intent.putExtra("currency", item);
                // The result is set before terminate so the caller receives it when this screen
                // closes.
                setResult(RESULT_OK, intent);
                terminate(null);
            }
        });
        rv.setAdapter(mAdapter);

        if (KFTApplication.getInstance().isUseStandAlone()) {
            setCurrencies(DBHelper.getInstance().getCurrencies());
        } else {
            getCurrencies();
        }
    }

    /**
     * Requests up to 500 currencies in one call, like SupplierActivity, and caches them.
     */
    private void getCurrencies() {
        // The subscription is added to mRxManager; the empty first argument and the 0, 500 range
        // are passed to listCurrencies as they are.
        mRxManager.add(KftBackendApi.getInstance().listCurrencies("", 0, 500)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<ResData<CurrenciesData>>(mActivity, getString(R.string.loading)) {
                    @Override
                    protected void _onNext(ResData<CurrenciesData> data, int what) {
                        // Only a zero error code with a data body counts as success. The fresh
                        // list is saved locally before display, so later stand-alone or failed
                        // loads show it.
                        if (data.error.code == 0 && data.data != null) {
                            DBHelper.getInstance().saveCurrencies(data.data.list);
                            setCurrencies(data.data.list);
                        } else {
                            // Backend errors and request failures both fall back to whatever
                            // DBHelper returns from its cache.
                            showToast(data.error);
                            setCurrencies(DBHelper.getInstance().getCurrencies());
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        showToast(message);
                        setCurrencies(DBHelper.getInstance().getCurrencies());
                    }
                }));
    }

    private void setCurrencies(List<Currency> list) {
        // The whole data set is replaced and every row redrawn, since old and new lists are not
        // compared.
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
    }
}
