/*
 * Shows a shop. Categories fetched from the server become scrollable top tabs. Selecting a tab
 * lists that category's sub-categories as chips and loads its products page by page into a
 * two-column grid. The fields are shared across callbacks: currentCategory decides what
 * loadProducts asks for, pageNo advances with each request and returns to 1 whenever the category
 * changes, and productDataList is the list the adapter shows. Results are handled on the main
 * thread, and tapping a product opens its details screen.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.base.BaseFragment;
import com.telribex.dating.nearbydating.entities.CategoryResponse;
import com.telribex.dating.nearbydating.entities.ProductEntity;
import com.telribex.dating.nearbydating.entities.ProductRequest;
import com.telribex.dating.nearbydating.network.RequestImpl;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.ui.v2.activity.ProductDetailsActivity;
import com.telribex.dating.nearbydating.utils.ImageUtils;
import com.google.android.material.chip.Chip;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends BaseFragment
{

    @BindView(R.id.topTab)
    TabLayout topTab;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.productList)
    RecyclerView productList;
    @BindView(R.id.subFenleiRecyclerView)
    RecyclerView subFenleiRecyclerView;

    /**
     * Every category from the server, top-level and sub-category alike, in one flat list; children
     * point to parents through getParentCategoryId.
     */
    List<CategoryResponse> categoryResponseList=new ArrayList<>();

    /**
     * The list handed to productAdapter; loadProducts appends each page of results here.
     */
    List<ProductEntity> productDataList=new ArrayList<>();

    ProductAdapter productAdapter;

    Point outSize=new Point();
    /**
     * Page to request next; loadProducts sends it and then adds one, so it is 1 for a category's
     * first page.
     */
    private long pageNo = 1;
    /**
     * Products asked for per page; a reply with fewer items than this marks the category's last
     * page.
     */
    private long pageSize = 50;

    /**
     * Top-level categories in tab order, so a tab's position indexes its category here.
     */
    List<CategoryResponse> topLevelCat=new ArrayList<>();

    /**
     * Category that loadProducts requests; it is set by setTopMenu, by tab selection or by a
     * sub-category chip.
     */
    CategoryResponse currentCategory;

    /** The product request last sent, dropped when the next one goes out. */
    private Disposable productRequest;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(outSize);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        ButterKnife.bind(this, view);
        // Scrollable mode lets any number of category tabs fit by scrolling instead of squeezing
        // them.
        topTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        RelativeLayout bannerAdView = view.findViewById(R.id.bannerAdView);
        loadBannerAd(bannerAdView);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        progressBar.setVisibility(View.VISIBLE);
        productAdapter=new ProductAdapter(R.layout.layout_product,productDataList);
        // Reaching the end of the list calls loadProducts; pageNo already points at the next page.
        productAdapter.getLoadMoreModule().setEnableLoadMore(true);
        productAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                loadProducts();
            }
        });
        productAdapter.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position)
            {
                Intent intent=new Intent(getContext(),ProductDetailsActivity.class);
                // The tapped product goes to the details screen as a JSON string under the key
                // productInfo.
                intent.putExtra("productInfo", JSON.toJSONString(productAdapter.getData().get(position)));
                startActivity(intent);
            }
        });
        // Two columns laid out vertically, so items of differing heights pack under each other.
        productList.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        productList.setAdapter(productAdapter);

        // Categories are fetched with the user's email; the call runs on an io thread and the
        // result is handled on the main thread, where views may be touched.
        RequestImpl.getApiRequset().getShopCategories(App.getUserEmail()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                doOnError(e ->
                {
                    // On failure the spinner hides, the message is shown and no tabs are built;
                    // the empty error consumer given to subscribe then takes the error so it goes
                    // no further.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }).subscribe(result ->
        {
            progressBar.setVisibility(View.GONE);
            categoryResponseList.clear();
            // The list is replaced, not appended to, before tabs are built from it.
            categoryResponseList.addAll(result.getBody());
            setTopMenu();
        }, e -> {});
    }

    private void setTopMenu()
    {
        // The listener is attached before any tab is added, because TabLayout selects the first
        // tab added; that selection already runs onTabSelected and loads the first category.
        topTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                Log.d("xxxxx","tab.getPosition()="+tab.getPosition());
                // A new category starts again from page 1 with an empty list, so its products
                // never mix with the previous tab's.
                pageNo = 1;
                currentCategory = topLevelCat.get(tab.getPosition());
                productAdapter.getData().clear();
                productAdapter.notifyDataSetChanged();

                // Sub-categories are those whose parent id equals the selected id; for example,
                // selecting a category with id "5" collects every category whose parent id is "5".
                List<CategoryResponse> subCate = new ArrayList<>();
                for(int i=0;i<categoryResponseList.size();i++)
                {
                    CategoryResponse cat = categoryResponseList.get(i);
                    if(currentCategory.getCategoryId().equals(cat.getParentCategoryId()))
                    {
                        subCate.add(cat);
                    }
                }
                // The previous tab's chips go; a tab with sub-categories gets its own.
                subFenleiRecyclerView.setAdapter(null);
                if(subCate.size()>0)
                {
                    // Two rows of chips that scroll horizontally.
                    subFenleiRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.HORIZONTAL));
                    subFenleiRecyclerView.setAdapter(new RecyclerView.Adapter<SubCategoryViewHolder>()
                    {
                        @NonNull
                        @Override
                        public SubCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
                        {
                            View subItemView=View.inflate(parent.getContext(),R.layout.layout_subcategory,null);
                            return new SubCategoryViewHolder(subItemView);
                        }

                        @Override
                        public void onBindViewHolder(@NonNull SubCategoryViewHolder holder, int position)
                        {
                            holder.chip.setText(subCate.get(position).getCategoryName());
                            // The holder keeps its category so that a tap on the chip can switch
                            // to it.
                            holder.currCate = subCate.get(position);
                        }

                        @Override
                        public int getItemCount()
                        {
                            return subCate.size();
                        }
                    });
                }

                // Runs whether or not sub-categories exist, so the top-level category's own
                // products load first.
                loadProducts();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });

        // A category whose parent id is null or empty is top-level and gets a tab; it joins
        // topLevelCat before its tab is added, so the position the listener receives already maps
        // to it.
        for(int i=0;i<categoryResponseList.size();i++)
        {
            CategoryResponse category = categoryResponseList.get(i);
            if(TextUtils.isEmpty(category.getParentCategoryId()))
            {
                this.topLevelCat.add(category);
                topTab.addTab(topTab.newTab().setText(category.getCategoryName()));
            }
        }

        // The first tab's category, as selecting that tab set it; with no top-level category
        // there is no tab and nothing to load.
        if(!topLevelCat.isEmpty())
        {
            currentCategory = topLevelCat.get(0);
        }
    }

    /**
     * Requests page pageNo of currentCategory and appends the reply to the list; currentCategory
     * must already be set.
     */
    private void loadProducts()
    {
        progressBar.setVisibility(View.VISIBLE);
        ProductRequest request=new ProductRequest();
        request.setCategoryIds(currentCategory.getCategoryId());
        // Post-increment: the request carries the current page and pageNo moves on. For example, 1
        // is sent and pageNo becomes 2 for the next load-more.
        request.setPageNo(pageNo++);
        request.setPageSize(pageSize);

        // A category's answer that has not come yet is dropped, so it never joins the next one's.
        if(productRequest!=null)
        {
            productRequest.dispose();
        }
        productRequest = RequestImpl.getApiRequset().getProducts(request).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                doOnError(e ->
                {
                    progressBar.setVisibility(View.GONE);
                    // Marks the load-more attempt as failed, so the list's footer leaves its
                    // loading state.
                    productAdapter.getLoadMoreModule().loadMoreFail();
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }).subscribe(result ->
        {
            progressBar.setVisibility(View.GONE);
            // Appends, so pages build up until a category change clears the list.
            productDataList.addAll(result.getBody());
            productAdapter.notifyDataSetChanged();
            // Loading ended: a page shorter than pageSize is the category's last.
            productAdapter.getLoadMoreModule().loadMoreComplete();
            // With pageSize 50, a reply of 30 products ends loading, while exactly 50 leaves
            // load-more on for another page.
            if(result.getBody().size()<pageSize)
            {
                productAdapter.getLoadMoreModule().loadMoreEnd();
            }
        }, e -> {});
    }

    /**
     * Binds each product to layout_product; implementing LoadMoreModule is what gives
     * getLoadMoreModule() a module to work with.
     */
    class ProductAdapter extends BaseQuickAdapter<ProductEntity,BaseViewHolder> implements LoadMoreModule
    {

        public ProductAdapter(int layoutResId, @Nullable List<ProductEntity> data)
        {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ProductEntity item)
        {
            Log.d("xxx",JSON.toJSONString(item));

            ImageView productImage= (ImageView) holder.getView(R.id.productImage);
            ImageUtils.loadImage(getContext(),item.getProductMainImageUrl(),productImage);

            TextView productTitle= (TextView) holder.getView(R.id.productTitle);
            productTitle.setText(item.getProductTitle());

            TextView productSaleCount= (TextView) holder.getView(R.id.productSaleCount);
            productSaleCount.setText(item.getLastestVolume() + " Sold");

            // With no sale price, the original price becomes the main price and the separate
            // original-price view is hidden. With a sale price, for example currency "USD" and
            // price "9.99", the main price reads "USD 9.99" and the original sits beside it,
            // struck through. Both branches set the visibility because holders are reused for
            // other products.
            if(TextUtils.isEmpty(item.getSalePrice()))
            {
                TextView productSalePrice= (TextView) holder.getView(R.id.productSalePrice);
                productSalePrice.setText(item.getOriginalPriceCurrency() + " " + item.getOriginalPrice());
                holder.getView(R.id.productOriPrice).setVisibility(View.GONE);
            }
            else
            {
                holder.getView(R.id.productOriPrice).setVisibility(View.VISIBLE);
                TextView productSalePrice= (TextView) holder.getView(R.id.productSalePrice);
                productSalePrice.setText(item.getSalePriceCurrency() + " " + item.getSalePrice());
                TextView productOriPrice= (TextView) holder.getView(R.id.productOriPrice);
                productOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                productOriPrice.setText(item.getOriginalPriceCurrency() + " " + item.getOriginalPrice());
            }

        }
    }

    /**
     * Holds one sub-category chip. A tap makes currCate the current category and reloads it from
     * page 1 with an empty list. If no bind has set currCate yet, the tap keeps the current
     * category and just reloads it.
     */
    class SubCategoryViewHolder extends RecyclerView.ViewHolder
    {
        Chip chip;
        public CategoryResponse currCate=null;
        public SubCategoryViewHolder(@NonNull View itemView)
        {
            super(itemView);
            chip = itemView.findViewById(R.id.subCateChip);
            chip.setOnClickListener(new android.view.View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(currCate!=null)
                    {
                        currentCategory = currCate;
                    }
                    pageNo = 1;
                    productAdapter.getData().clear();
                    productAdapter.notifyDataSetChanged();
                    loadProducts();
                }
            });
        }
    }
}
