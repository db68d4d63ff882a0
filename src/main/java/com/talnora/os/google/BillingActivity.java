/*
 * Purchase screen opened by EfunPlatform.efunGooglePlay. A BillingView lists six fixed product
 * ids, and a tap starts a purchase for that id. The order beans the base class asks for are built
 * from the launching Intent's extras. Both builders read the same six extras, take pay-from from
 * channel config when channel mode is on, and take language from Controls. The settings icon opens
 * EfunWebClient by one of two base-class routes, chosen by the channel flag.
 */
package com.talnora.os.google;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.googlepay.BaseBillActivity;
import com.talnora.googlepay.bean.GoogleOrderBean;
import com.talnora.googlepay.bean.WebOrderBean;
import com.talnora.os.constant.AppUiConfiguration;
import com.talnora.os.control.Controls;
import com.talnora.os.ui.view.BillingView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BillingActivity extends BaseBillActivity {

    public static final String SKU_PAY_ONE = "payone";
    public static final String SKU_PAY_TWO = "paytwo";
    public static final String SKU_PAY_THREE = "paythree";
    public static final String SKU_PAY_FOUR = "payfour";
    public static final String SKU_PAY_FIVE = "payfive";
    public static final String SKU_PAY_SIX = "paysix";

    private BillingView mView;
    private List<String> skuList;
    //orderBean begin
    private String userId;
    private String creditId;
    private String serverCode;
    private String role;
    private String level;
    private String remark;
    //orderBean end

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // skuList is filled only by initSku, so the view relies on the base class having called it
        // before this point; otherwise the view receives null.
        mView = new BillingView(this, skuList);
        setContentView(mView);
        mView.setOnSkuItemClickListener(new BillingView.OnSkuItemClickListener() {
            @Override
            public void onItemClick(String sku) {
                startPurchase(sku);
            }
        });

        mView.getBackIV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One Intent is built here and reused for every tap on the settings icon.
        final Intent it = new Intent(this, EfunWebClient.class);
        mView.getSetIV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In channel mode the icon calls startWebClient, otherwise startWebGW; both are
                // inherited from the base class.
                if (AppUiConfiguration.getChannelEnable(
                        BillingActivity.this)) {
                    startWebClient(it);
                } else {
                    startWebGW(it);
                }
            }
        });
    }

    @Override
    protected List<String> initSku() {
        // A new list is built on each call, holding the six ids in the order ONE through SIX.
        skuList = new ArrayList<String>();
        skuList.add(SKU_PAY_ONE);
        skuList.add(SKU_PAY_TWO);
        skuList.add(SKU_PAY_THREE);
        skuList.add(SKU_PAY_FOUR);
        skuList.add(SKU_PAY_FIVE);
        skuList.add(SKU_PAY_SIX);
        return skuList;
    }

    @Override
    protected GoogleOrderBean initGoogleOrderBean() {
        EfunLogUtil.logI("initOrderBean");
        // The extras must be present. getExtras returns null when the Intent has none, and
        // getString would then throw NullPointerException.
        Bundle b = getIntent().getExtras();
        userId = b.getString("userId");
        creditId = b.getString("creditId");
        serverCode = b.getString("serverCode");
        role = b.getString("role");
        level = b.getString("level");
        remark = b.getString("remark");
        // Pay-from works like this: with channel mode off it keeps the fixed default. With channel
        // mode on and config "x" it becomes "x". With channel mode on and empty config it falls
        // back to the default.
        String payfrom = "efun";
        if (AppUiConfiguration.getChannelEnable(this)) {
            payfrom = AppUiConfiguration.getChannelPayFrom(this);
            if (StringUtils.isEmpty(payfrom)) {
                payfrom = "efun";
            }
        }

        GoogleOrderBean orderBean = new GoogleOrderBean();
        orderBean.setUserId(userId);
        orderBean.setCreditId(creditId);
        orderBean.setServerCode(serverCode);
        orderBean.setEfunRole(role);
        orderBean.setEfunLevel(level);
        orderBean.setPayFrom(payfrom);
        orderBean.setRemark(remark);
        // The language is whatever efunLogin assigned on Controls.
        orderBean.setLanguage(Controls.instance().getAssignLanguage());
        Log.i("efun", orderBean.getEfunLevel());
        Log.i("efun", orderBean.getEfunRole());
        EfunLogUtil.logI("orderBean初始化完成");
        return orderBean;
    }

    @Override
    protected WebOrderBean initWebOrderBean() {
        // The extraction and pay-from rule are the same as in initGoogleOrderBean. Both methods
        // write the same fields from the same Intent, so whichever runs second stores identical
        // values.
        Bundle b = getIntent().getExtras();
        userId = b.getString("userId");
        creditId = b.getString("creditId");
        serverCode = b.getString("serverCode");
        role = b.getString("role");
        level = b.getString("level");
        remark = b.getString("remark");
        String payfrom = "efun";
        if (AppUiConfiguration.getChannelEnable(this)) {
            payfrom = AppUiConfiguration.getChannelPayFrom(this);
            if (StringUtils.isEmpty(payfrom)) {
                payfrom = "efun";
            }
        }

        WebOrderBean orderBean = new WebOrderBean();
        orderBean.setUserId(userId);
        orderBean.setCreditId(creditId);
        orderBean.setServerCode(serverCode);
        orderBean.setEfunRole(role);
        orderBean.setEfunLevel(level);
        orderBean.setPayFrom(payfrom);
        orderBean.setRemark(remark);
        orderBean.setLanguage(Controls.instance().getAssignLanguage());
        Log.i("efun", orderBean.getEfunLevel());
        Log.i("efun", orderBean.getEfunRole());
        EfunLogUtil.logI("orderBean初始化完成");
        return orderBean;
    }
}
