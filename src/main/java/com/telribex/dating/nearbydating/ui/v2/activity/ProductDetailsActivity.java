package com.telribex.dating.nearbydating.ui.v2.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telribex.dating.nearbydating.base.BaseActivity;
import com.telribex.dating.nearbydating.entities.ProductEntity;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.utils.ImageUtils;

/**
 * Shows the product ShopFragment passes as JSON in "productInfo": its image, title and prices, the
 * prices laid out as the shop's grid row shows them.
 */
public class ProductDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        // Callers must put "productInfo". Without it, or with JSON that doesn't parse, no product
        // is shown.
        ProductEntity item = JSON.parseObject(getIntent().getStringExtra("productInfo"), ProductEntity.class);
        setTitle(item.getProductTitle());

        ImageView productImage = findViewById(R.id.productDetailImage);
        ImageUtils.loadImage(this, item.getProductMainImageUrl(), productImage);
        ((TextView) findViewById(R.id.productDetailTitle)).setText(item.getProductTitle());

        TextView productSalePrice = findViewById(R.id.productDetailSalePrice);
        TextView productOriPrice = findViewById(R.id.productDetailOriPrice);
        // As in the grid: with no sale price only the original price shows; otherwise the sale
        // price and the struck-through original price.
        if (TextUtils.isEmpty(item.getSalePrice())) {
            // For example, currency "USD" and price "9.99" show as "USD 9.99".
            productSalePrice.setText(item.getOriginalPriceCurrency() + " " + item.getOriginalPrice());
            // GONE rather than INVISIBLE, so the unused original-price view takes no room.
            productOriPrice.setVisibility(View.GONE);
        } else {
            productSalePrice.setText(item.getSalePriceCurrency() + " " + item.getSalePrice());
            productOriPrice.setVisibility(View.VISIBLE);
            productOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            productOriPrice.setText(item.getOriginalPriceCurrency() + " " + item.getOriginalPrice());
        }
    }
}
