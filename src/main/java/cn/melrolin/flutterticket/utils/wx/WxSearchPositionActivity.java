/*
 * Keyword search screen for picking a place. The keyboard's search action runs a Baidu POI city
 * search, and onGetPoiResult refills the list that the adapter shares. Tapping a row returns its
 * PoiInfo location as the "LatLng" extra with RESULT_OK, while the back control finishes with no
 * result set. The PoiSearch is made in initUI and destroyed in onDestroy.
 */
package cn.melrolin.flutterticket.utils.wx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import cn.melrolin.flutterticket.R;
import cn.melrolin.flutterticket.utils.BaseViewUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地点页面，点击结果后以 "LatLng" 返回选中的坐标
 */
public class WxSearchPositionActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, OnGetPoiSearchResultListener, View.OnClickListener {

    private EditText et_search;
    private ListView lv_search_position;
    private View fl_search_back;

    private PoiSearch mPoiSearch;
    private List<PoiInfo> datas;
    private WxLocationAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_activity_search_position);
        // 设置状态栏为高亮状态
        BaseViewUtils.setStatusBarColor(this, true);
        // initUI must follow setContentView, since it looks up views in that layout.
        initUI();
    }

    private void initUI() {
        et_search = (EditText) findViewById(R.id.et_search);
        lv_search_position = (ListView) findViewById(R.id.lv_search_position);
        fl_search_back = findViewById(R.id.fl_search_back);

        mPoiSearch = PoiSearch.newInstance();
        // The listener is set before the first search can start.
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        datas = new ArrayList<>();
        searchAdapter = new WxLocationAdapter(this, datas);
        // 搜索结果不显示勾选标记
        searchAdapter.setSelectItemIndex(-1);
        lv_search_position.setAdapter(searchAdapter);
        lv_search_position.setOnItemClickListener(this);
        fl_search_back.setOnClickListener(this);

        // 键盘上的搜索键触发检索
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trimmed so that a keyword of only spaces counts as empty and sends no request.
                searchPoi(et_search.getText().toString().trim());
                return true;
            }
            return false;
        });
    }

    private void searchPoi(String text) {
        if (TextUtils.isEmpty(text)) {
            // Empty input leaves the list showing the previous results.
            return;
        }
        mPoiSearch.searchInCity(new PoiCitySearchOption().city("").keyword(text));
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A failed search empties the list.
        datas.clear();
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
                && result.getAllPoi() != null) {
            datas.addAll(result.getAllPoi());
        }
        // Notified in every case, so a failed search also shows the now empty list.
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes datas, the list the adapter shows, so this is the tapped row's
        // PoiInfo.
        PoiInfo poiInfo = (PoiInfo) searchAdapter.getItem(position);
        setResult(RESULT_OK, new Intent().putExtra("LatLng", poiInfo.location));
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fl_search_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPoiSearch is null only if onCreate ended before initUI ran.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
    }
}
