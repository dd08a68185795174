/*
 * Declares an activity whose layout id is 0 and whose view setup does nothing.
 */
package com.brivofen.zhaohuo;

import com.brivofen.core.BaseActivity;

public class RegisterActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }
}
