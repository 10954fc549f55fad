/*
 * Offers three subscription lengths, week, month and year, as tappable layouts. A tap marks that
 * option selected and the other two not, then restyles the tapped option's four text children
 * through setSubItem: the title comes from HTML and gets the accent colour along with the next
 * two, and the fourth gets white text on a light background.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telribex.dating.nearbydating.pro.R;

public class SubscribeFragment extends Fragment
{
    @BindView(R.id.btnSub1Week)
    LinearLayout btnSub1Week;
    @BindView(R.id.btnSub1Month)
    LinearLayout btnSub1Month;
    @BindView(R.id.btnSub1Year)
    LinearLayout btnSub1Year;

    @OnClick(R.id.btnSub1Week)
    public void btnSub1Week()
    {
        // Selection is set on all three, so after any tap just one option is selected.
        btnSub1Week.setSelected(true);
        btnSub1Month.setSelected(false);
        btnSub1Year.setSelected(false);

        setSubItem(btnSub1Week, "<h3>1</h3></span>week</span>");
    }

    /**
     * Expects the first four children of viewGroup to be TextViews, in the order title, firstTime,
     * price, perDate; fewer children or another view type fails with an exception at the cast or
     * at the first call.
     */
    private void setSubItem(ViewGroup viewGroup, String titleHtml)
    {
        // Opaque ARGB colour shared by the title, firstTime and price text.
        int selectedColor = 0xFFFF2300;

        TextView title = (TextView) viewGroup.getChildAt(0);
        TextView firstTime = (TextView) viewGroup.getChildAt(1);
        TextView price = (TextView) viewGroup.getChildAt(2);
        TextView perDate = (TextView) viewGroup.getChildAt(3);

        // Html.fromHtml turns the markup into styled text, so the h3 part renders as a heading.
        title.setText(Html.fromHtml(titleHtml));
        title.setTextColor(selectedColor);
        firstTime.setTextColor(selectedColor);
        price.setTextColor(selectedColor);
        perDate.setTextColor(Color.WHITE);
        perDate.setBackgroundColor(0xFFFFB2A4);
    }

    @OnClick(R.id.btnSub1Month)
    public void btnSub1Month()
    {
        btnSub1Week.setSelected(false);
        btnSub1Month.setSelected(true);
        btnSub1Year.setSelected(false);

        setSubItem(btnSub1Month, "<h3>1</h3></span>month</span>");
    }

    @OnClick(R.id.btnSub1Year)
    public void btnSub1Year()
    {
        btnSub1Week.setSelected(false);
        btnSub1Month.setSelected(false);
        btnSub1Year.setSelected(true);

        setSubItem(btnSub1Year, "<h3>1</h3></span>year</span>");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_subscribe, container, false);
        ButterKnife.bind(this,view);
        return view;
    }
}
