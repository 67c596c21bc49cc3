/*
 * Shows a Baidu map with the user's position and markers for legal service points loaded from a
 * server. initViews builds the map and starts a location client that reports a fix every 3
 * seconds; the first fix sets latlng and places the location icon. loadData() asks for the
 * department list, and onApiSuccess turns it into id_map, which maps category names to ids.
 * Picking a category in showPopWindow or tapping the search button requests a list filtered by
 * deptId and keywords. The response fills map_mark and addInfosOverlay_ draws one marker per
 * entry. Tapping a marker finds its entry and opens a detail popup whose button opens a Baidu
 * place-search page around latlng.
 */
package com.brarafen.ggfl.activity.lawmap;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.utils.overlayutil.PoiOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Acts as its own location listener and POI search listener; initLocation and initSearch register
 * it, and onDestroy unregisters the location side and destroys the search.
 */
@ContentView(R.layout.acticity_lawmap)
public class LawMapActivity extends BaseAppCompatActivity implements BDLocationListener, OnGetPoiSearchResultListener {
    @ViewInject(R.id.tb_law)
    private Toolbar toolbar;//标题栏

    @ViewInject(R.id.bmapView)
    private MapView mMapView;//地图

    @ViewInject(R.id.ll_law_map_type)
    private LinearLayout ll_search_type;//搜索选择筛选条件

    @ViewInject(R.id.tv_law_search_type)
    private TextView tv_type;//搜索选择筛选框

    @ViewInject(R.id.ed_law_map)
    private EditText ed;//搜索框

    @ViewInject(R.id.rl_law_map_search)
    private RelativeLayout rl_search;//搜索按钮

    private BaiduMap mBaiduMap;//地图控制器

    private LocationClient mLocationClient = null;

    /**
     * Guards initMyLocation so only the first fix sets latlng and the location layer; the later
     * fixes every 3 s are ignored apart from closing the spinner.
     */
    private boolean isFirstEnter = true;//判断是否第一次进入
    /**
     * Null until the first location callback; search() uses it as the nearby-search centre and
     * both navigation buttons build their URL from it.
     */
    private LatLng latlng;//存放当前所在地的经纬度
    /**
     * Shown in initViews and closed by the first location callback or by onGetPoiResult; search()
     * shows it again for each POI search.
     */
    private ProgressDialog pd;//加载圆形进度
    private PoiSearch mPoiSearch;//poi搜索对象

    /**
     * Filled only from Baidu POI results in onGetPoiResult and drawn by addInfosOverlay.
     */
    private ArrayList<MarkerInfo> markerInfos = new ArrayList<MarkerInfo>();//覆盖物的数据
    /**
     * Markers now on the map; both overlay methods clear it together with the map, so it holds
     * only the latest batch.
     */
    private ArrayList<Marker> markers = new ArrayList<>();//覆盖物的数据

    /**
     * Set by a category button through id_map, then sent by the search button whenever non-empty,
     * so a keyword search stays filtered by the last chosen category; a name not in id_map leaves
     * it null.
     */
    private String deptId = "";//搜索法律地图内容的id
    /**
     * Action codes passed to loadData and matched in onApiSuccess: 100 for the department id list,
     * 200 for the service point list.
     */
    private static final int CODE_MAP_ID = 100;//搜索法律地图内容的id返回码
    private static final int CODE_MAP_D =200;//搜索法律地图内容的内容
    private List<mapIdEntity> id;//搜索法律地图内容的id
    /**
     * Category name to department id, rebuilt on each CODE_MAP_ID response; before that response
     * every lookup returns null.
     */
    private HashMap<String,String> id_map = new HashMap<String,String>();//搜索法律地图内容的id
    /**
     * Entries of the last CODE_MAP_D response; the marker click listener searches this list for
     * the tapped marker.
     */
    private List<mapEntity> map_mark;

    private ArrayList<mapEntity> map_detial = new ArrayList<>();

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("法务地图");
        //将Toolbar显示到界面
        setSupportActionBar(toolbar);
        // The spinner stays up until the first location fix reaches onReceiveLocation.
        pd = new ProgressDialog(this);
        pd.show();
        initBack();//加载返回图标按钮
        // initMap must run before initSearch, because initSearch sets the marker click listener on
        // the mBaiduMap that initMap obtains.
        initMap();
        ll_search_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });
        initSearch();//加载搜索
    }

    /**
     * Registers this activity for POI search results, wires the search button to the server list
     * request, and sets the marker tap handler for server entries.
     */
    private void initSearch() {
        // 初始化搜索模块，注册搜索事件监听
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keywords go in only when the box is not empty and deptId only when a category
                // was chosen; with neither, the request carries no parameters.
                HashMap<String,String> hashMap = new HashMap<String, String>();
                if(!ed.getText().toString().equals("")){
                    hashMap.put("keywords",ed.getText().toString());
                }
                if(deptId != null && !deptId.equals(""))
                    hashMap.put("deptId",deptId);
                loadData("http://legal-map.example/mobile/ggflfw/fwdt/list.jsp",hashMap,CODE_MAP_D);
            }
        });
        //marker覆盖物点击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A marker is matched to its entry by latitude and longitude. Only the first
                // matching entry opens a popup.
                for(int i = 0; i< map_mark.size(); i++){
                    if(Double.valueOf(map_mark.get(i).getLat()) == marker.getPosition().latitude
                            && Double.valueOf(map_mark.get(i).getLng()) == marker.getPosition().longitude) {
                        showSearchDetailView_(map_mark.get(i));
                        break;
                    }
                }
                // Returning true marks the tap as handled even when no entry matched, so the map
                // does nothing else with it.
                return true;
            }
        });
    }

    //搜索
    private void search() {
        //清空之前搜的内容
        mBaiduMap.clear();
        // onGetPoiResult closes this spinner again when a result arrives.
        pd.show();
        //获取搜索内容
        String s = ed.getText().toString() + tv_type.getText().toString();
        // Two searches start here, one within 50 000 m of latlng and one in a fixed city; each
        // answer arrives separately in onGetPoiResult, which clears the map, so whichever arrives
        // last is what stays drawn.
        mPoiSearch.searchNearby(new PoiNearbySearchOption()
                .keyword(s)
                .location(latlng)
                .radius(50000));
        // 以城市名, 关键字搜索
        mPoiSearch.searchInCity((new PoiCitySearchOption())
                .city("江阴市")
                .keyword(s));
    }

    /**
     * Detail popup for a Baidu POI result: name, address and phone from the MarkerInfo, plus a
     * navigation button.
     */
    private void showSearchDetailView(final MarkerInfo markerInfo) {

        View inflate = LayoutInflater.from(this).inflate(R.layout.law_map_search_detail, null);
        TextView tv_1 = (TextView) inflate
                .findViewById(R.id.tv_law_map_search_detail_name);//公司名称
        TextView tv_2 = (TextView) inflate
                .findViewById(R.id.tv_law_map_search_detail_address);//公司地址
        TextView tv_3 = (TextView) inflate
                .findViewById(R.id.tv_law_map_search_detail_tel);//公司电话
        Button tv_4 = (Button) inflate
                .findViewById(R.id.tv_law_map_search_detail_guide);//公司导航

        LinearLayout ll_1 = (LinearLayout) inflate.findViewById(R.id.ll_law_map_detail);
        tv_2.setText("地址： " + markerInfo.getAddress());
        tv_1.setText(markerInfo.getName());
        tv_3.setText("电话："+markerInfo.getTel());
        tv_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Baidu place-search web page in a browser, searching the entry's
                // address around the current position within 50 000 m.
                Uri uri = Uri.parse("http://api.map.baidu.com/place/search?query="+markerInfo.address+"&location="+latlng.latitude+","+latlng.longitude+"&radius=50000&region=无锡&output=html&src=yourCompanyName|yourAppName");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });


        // As wide as the search bar layout, as tall as its content, and focusable (last argument
        // true), so it takes input while open.
        final PopupWindow popupWindow = new PopupWindow(inflate,
                findViewById(R.id.rl_law_map_search_layout).getWidth(),
                WindowManager.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.search));
        // Anchored below the category selector, 10 px lower.
        popupWindow.showAsDropDown(ll_search_type, 0, 10);

    }
    /**
     * Same popup as showSearchDetailView but filled from a server entry: Mc as the name, Dz as the
     * address, Dh as the phone.
     */
    private void showSearchDetailView_(mapEntity mapEntity) {

        View inflate = LayoutInflater.from(this).inflate(R.layout.law_map_search_detail, null);
        TextView tv_1 = (TextView) inflate
                .findViewById(R.id.tv_law_map_search_detail_name);//公司名称
        TextView tv_2 = (TextView) inflate
                .findViewById(R.id.tv_law_map_search_detail_address);//公司地址
        TextView tv_3 = (TextView) inflate
                .findViewById(R.id.tv_law_map_search_detail_tel);//公司电话
        Button tv_4 = (Button) inflate
                .findViewById(R.id.tv_law_map_search_detail_guide);//公司导航

        LinearLayout ll_1 = (LinearLayout) inflate.findViewById(R.id.ll_law_map_detail);
        tv_2.setText("地址： " + mapEntity.getDz());
        tv_1.setText(mapEntity.getMc());
        tv_3.setText("电话："+mapEntity.getDh());
        tv_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // latlng is null until the first location fix, so navigation waits and shows a
                // toast instead.
                if (latlng == null) {
                    Toast.makeText(LawMapActivity.this, "正在定位，请稍候", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The query uses the entry's Dz address and the current position as the centre,
                // with a 50 000 m radius.
                Uri uri = Uri.parse("http://api.map.baidu.com/place/search?query="+mapEntity.getDz()+"&location="+latlng.latitude+","+latlng.longitude+"&radius=50000&region=无锡&output=html&src=yourCompanyName|yourAppName");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });


        final PopupWindow popupWindow = new PopupWindow(inflate,
                findViewById(R.id.rl_law_map_search_layout).getWidth(),
                WindowManager.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.search));
        popupWindow.showAsDropDown(ll_search_type, 0, 10);

    }

    /**
     * Shows the eight category buttons under the selector and highlights the one whose label
     * equals the current tv_type text; with no match none is highlighted.
     */
    private void showPopWindow() {
        View inflate = LayoutInflater.from(this).inflate(
                R.layout.law_map_search_map, null);
        Button bt_1 = (Button) inflate.findViewById(R.id.bt_law_map_type_1);
        Button bt_2 = (Button) inflate.findViewById(R.id.bt_law_map_type_2);
        Button bt_3 = (Button) inflate.findViewById(R.id.bt_law_map_type_3);
        Button bt_4 = (Button) inflate.findViewById(R.id.bt_law_map_type_4);
        Button bt_5 = (Button) inflate.findViewById(R.id.bt_law_map_type_5);
        Button bt_6 = (Button) inflate.findViewById(R.id.bt_law_map_type_6);
        Button bt_7 = (Button) inflate.findViewById(R.id.bt_law_map_type_7);
        Button bt_8 = (Button) inflate.findViewById(R.id.bt_law_map_type_8);

        if (tv_type.getText().equals(getResources().getString(R.string.law_map_tpype1))){
            bt_1.setBackground(getResources().getDrawable(R.drawable.shape_corcer_checked));
            bt_1.setTextColor(getResources().getColor(R.color.sbc_header_view));
        }else if (tv_type.getText().equals(getResources().getString(R.string.law_map_tpype2))){
            bt_2.setBackground(getResources().getDrawable(R.drawable.shape_corcer_checked));
            bt_2.setTextColor(getResources().getColor(R.color.sbc_header_view));
        }else if (tv_type.getText().equals(getResources().getString(R.string.law_map_tpype3))){
            bt_3.setBackground(getResources().getDrawable(R.drawable.shape_corcer_checked));
            bt_3.setTextColor(getResources().getColor(R.color.sbc_header_view));
        }else if (tv_type.getText().equals(getResources().getString(R.string.law_map_tpype4))){
            bt_4.setBackground(getResources().getDrawable(R.drawable.shape_corcer_checked));
            bt_4.setTextColor(getResources().getColor(R.color.sbc_header_view));
        }else if (tv_type.getText().equals(getResources().getString(R.string.law_map_tpype5))){
            bt_5.setBackground(getResources().getDrawable(R.drawable.shape_corcer_checked));
            bt_5.setTextColor(getResources().getColor(R.color.sbc_header_view));
        }else if (tv_type.getText().equals(getResources().getString(R.string.law_map_tpype6))){
            bt_6.setBackground(getResources().getDrawable(R.drawable.shape_corcer_checked));
            bt_6.setTextColor(getResources().getColor(R.color.sbc_header_view));
        }else if (tv_type.getText().equals(getResources().getString(R.string.law_map_tpype7))){
            bt_7.setBackground(getResources().getDrawable(R.drawable.shape_corcer_checked));
            bt_7.setTextColor(getResources().getColor(R.color.sbc_header_view));
        }else if (tv_type.getText().equals(getResources().getString(R.string.law_map_tpype8))){
            bt_8.setBackground(getResources().getDrawable(R.drawable.shape_corcer_checked));
            bt_8.setTextColor(getResources().getColor(R.color.sbc_header_view));
        }
        // Built before the button listeners so each listener can close it.
        final PopupWindow popupWindow = new PopupWindow(inflate,
                findViewById(R.id.rl_law_map_search_layout).getWidth(),
                WindowManager.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.search));
        // Each of the eight buttons sets the label, looks up its department id by that same label,
        // requests the list for that id alone (typed keywords are not sent) and closes the popup.
        bt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_type.setText(getResources().getString(R.string.law_map_tpype1));
                HashMap<String,String> hashMap = new HashMap<String, String>();
                deptId = id_map.get(getResources().getString(R.string.law_map_tpype1));
                hashMap.put("deptId",deptId);
                loadData("http://legal-map.example/mobile/ggflfw/fwdt/list.jsp",hashMap,CODE_MAP_D);
                popupWindow.dismiss();
            }
        });
        bt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_type.setText(getResources().getString(R.string.law_map_tpype2));
                HashMap<String,String> hashMap = new HashMap<String, String>();
                deptId = id_map.get(getResources().getString(R.string.law_map_tpype2));
                hashMap.put("deptId",deptId);
                loadData("http://legal-map.example/mobile/ggflfw/fwdt/list.jsp",hashMap,CODE_MAP_D);
                popupWindow.dismiss();
            }
        });
        bt_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_type.setText(getResources().getString(R.string.law_map_tpype3));
                HashMap<String,String> hashMap = new HashMap<String, String>();
                deptId = id_map.get(getResources().getString(R.string.law_map_tpype3));
                hashMap.put("deptId",deptId);
                loadData("http://legal-map.example/mobile/ggflfw/fwdt/list.jsp",hashMap,CODE_MAP_D);
                popupWindow.dismiss();
            }
        });
        bt_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_type.setText(getResources().getString(R.string.law_map_tpype4));
                HashMap<String,String> hashMap = new HashMap<String, String>();
                deptId = id_map.get(getResources().getString(R.string.law_map_tpype4));
                hashMap.put("deptId",deptId);
                loadData("http://legal-map.example/mobile/ggflfw/fwdt/list.jsp",hashMap,CODE_MAP_D);
                popupWindow.dismiss();
            }
        });
        bt_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_type.setText(getResources().getString(R.string.law_map_tpype5));
                HashMap<String,String> hashMap = new HashMap<String, String>();
                deptId = id_map.get(getResources().getString(R.string.law_map_tpype5));
                hashMap.put("deptId",deptId);
                loadData("http://legal-map.example/mobile/ggflfw/fwdt/list.jsp",hashMap,CODE_MAP_D);
                popupWindow.dismiss();
            }
        });
        bt_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_type.setText(getResources().getString(R.string.law_map_tpype6));
                HashMap<String,String> hashMap = new HashMap<String, String>();
                deptId = id_map.get(getResources().getString(R.string.law_map_tpype6));
                hashMap.put("deptId",deptId);
                loadData("http://legal-map.example/mobile/ggflfw/fwdt/list.jsp",hashMap,CODE_MAP_D);
                popupWindow.dismiss();
            }
        });
        bt_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_type.setText(getResources().getString(R.string.law_map_tpype7));
                HashMap<String,String> hashMap = new HashMap<String, String>();
                deptId = id_map.get(getResources().getString(R.string.law_map_tpype7));
                hashMap.put("deptId",deptId);
                loadData("http://legal-map.example/mobile/ggflfw/fwdt/list.jsp",hashMap,CODE_MAP_D);
                popupWindow.dismiss();
            }
        });
        bt_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_type.setText(getResources().getString(R.string.law_map_tpype8));
                HashMap<String,String> hashMap = new HashMap<String, String>();
                deptId = id_map.get(getResources().getString(R.string.law_map_tpype8));
                hashMap.put("deptId",deptId);
                loadData("http://legal-map.example/mobile/ggflfw/fwdt/list.jsp",hashMap,CODE_MAP_D);
                popupWindow.dismiss();
            }
        });


        // Shown only after all eight listeners are attached, directly under the selector with no
        // offset.
        popupWindow.showAsDropDown(ll_search_type, 0, 0);
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        mBaiduMap = mMapView.getMap();
        // The location layer must be on for the data given to setMyLocationData in initMyLocation
        // to appear.
        mBaiduMap.setMyLocationEnabled(true);
        //打开初始化定位
        initLocation();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //实例化
        mLocationClient = new LocationClient(getApplicationContext());
        // Uses a location client on the application context. Each fix comes back to
        // onReceiveLocation, and onDestroy stops the client.
        LocationClientOption option = new LocationClientOption();
        //打开gps
        option.setOpenGps(true);
        //设置坐标格式
        option.setCoorType("bd09ll");
        // Address, location description and nearby POI list are requested along with the
        // coordinates.
        option.setIsNeedAddress(true);
        // 定位即时定位(定位时间间隔：如果设置了该值，则时时定位)
        option.setScanSpan(3000);
        // 定位信息详细
        option.setIsNeedLocationDescribe(true);
        //定位点附近的地址信息
        option.setIsNeedLocationPoiList(true);
        option.setLocationNotify(true);
        // With false, the location service stops together with the client when stop() runs in
        // onDestroy.
        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);
        // 不接受模拟gps
        option.setEnableSimulateGps(false);
        //设置参数
        mLocationClient.setLocOption(option);
        //注册监听
        mLocationClient.registerLocationListener(this);
        //开始定位
        mLocationClient.start();
    }

    /**
     * 设置当前位置
     *
     * @param location
     */
    public void initMyLocation(BDLocation location) {
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(location.getDirection()).latitude(location.getLatitude())
                .longitude(location.getLongitude()).speed(location.getSpeed())
                .build();
        // Feeds accuracy, direction, speed and position into the location layer enabled in
        // initMap.
        mBaiduMap.setMyLocationData(locData);
        // Kept for search() and the navigation buttons; only the first fix is stored here.
        latlng = new LatLng(location.getLatitude(), location.getLongitude());
        //设置自定义图标
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.around_b);

        //标记在地图上
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration
                .LocationMode.COMPASS, true, descriptor));
    }

    /**
     * 覆盖物
     * @param infos
     */
    public void addInfosOverlay(ArrayList<MarkerInfo> infos) {
        // Clears the whole map, including markers from an earlier server list, before drawing the
        // POI results.
        mBaiduMap.clear();
        markers.clear();
        for (MarkerInfo info : infos) {
            //设置
            LatLng lng = new LatLng(info.getLatlng().latitude,
                    info.getLatlng().longitude);

            // Every marker uses the same drawable icon.
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.dh);
            MarkerOptions options = new MarkerOptions().position(lng).icon(descriptor);

            Marker marker = (Marker) mBaiduMap.addOverlay(options);
            Bundle bundle = new Bundle();
            // Each marker carries its data under "info". The marker click listener above matches
            // by latitude and longitude instead and does not read this.
            bundle.putSerializable("info", info);
            marker.setExtraInfo(bundle);
            markers.add(marker);
        }
    }
    /**
     * Server variant: lat and lng come as strings and are parsed with Double.valueOf, which throws
     * NumberFormatException on text that is not a number and NullPointerException on null.
     */
    public void addInfosOverlay_(List<mapEntity> infos) {
        // Replaces everything on the map, including POI search markers, with the new list.
        mBaiduMap.clear();
        markers.clear();
        for (mapEntity info : infos) {
            //设置
            LatLng lng = new LatLng(Double.valueOf(info.getLat()),Double.valueOf(info.getLng()));
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.dh);
            MarkerOptions options = new MarkerOptions().position(lng).icon(descriptor);

            Marker marker = (Marker) mBaiduMap.addOverlay(options);
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", info);
            marker.setExtraInfo(bundle);
            markers.add(marker);
        }
    }


    @Override
    public void onReceiveLocation(BDLocation location) {
        if (pd.isShowing()) {
            pd.dismiss();
        }
        if (isFirstEnter) {
            initMyLocation(location);
            isFirstEnter = false;
        }
    }

    @Override
    protected void loadData() {
        loadData("http://legal-map.example/mobile/ggflfw/fwdt/getDeptIds.jsp",CODE_MAP_ID);
    }

    @Override
    protected void onApiSuccess(String response, int action, Object data) {
        // Replaces id_map wholesale; if two entries share a name, the later id wins.
        if(action == CODE_MAP_ID){
            id = LWGsonUtil.stringToArray(response,mapIdEntity[].class);
            id_map = new HashMap<String,String>();
            for (int i=0;i<id.size();i++){
                id_map.put(id.get(i).getName(),id.get(i).getId());
            }
        }
        if(action == CODE_MAP_D){
            String s = null;
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The list response wraps its entries in a "list" field, and only that field is
                // parsed.
                s = jsonObject.getString("list");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // map_mark is replaced before drawing, so marker taps are looked up among exactly the
            // entries just drawn.
            map_mark = LWGsonUtil.stringToArray(s,mapEntity[].class);
            addInfosOverlay_(map_mark);

        }


    }

    @Override
    protected void onApiFail(String response, int action, Object data) {

    }

    @Override
    protected void onApiCookieExpired(int action, Object data) {

    }

    @Override
    protected void onApiFinish(int url) {

    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button closes the activity.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        markerInfos.clear();
        pd.dismiss();
        // Null or not found shows a toast and leaves the map as it is; any error code other than
        // NO_ERROR also draws nothing.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO
                .RESULT_NOT_FOUND) {
            Toast.makeText(LawMapActivity.this, "没有搜索到相关内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // 清除地图上的覆盖物
            mBaiduMap.clear();
            List<PoiInfo> allPoi = poiResult.getAllPoi();
            for (PoiInfo poiInfo : allPoi) {
                MarkerInfo info = new MarkerInfo(poiInfo.address, poiInfo.location,
                        poiInfo.city, poiInfo.name, poiInfo.phoneNum);
                markerInfos.add(info);
            }
            // PoiOverlay then adds its own markers for the same results and becomes the map's
            // marker click listener, replacing the handler set in initSearch.
            addInfosOverlay(markerInfos);
            // 创建PoiOverlay
            PoiOverlay overlay = new PoiOverlay(mBaiduMap, this);
            // 设置Marker覆盖物的点击事件监听者
            mBaiduMap.setOnMarkerClickListener(overlay);
            // 设置POI数据
            overlay.setData(poiResult);
            // 将PoiOverlay添加至地图
            overlay.addToMap();
            // 缩放地图，使所有Overlay都在合适的视野内
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(LawMapActivity.this, "没有搜索到相关内容", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the client stops, and the location layer is turned off
        // before the MapView itself is destroyed.
        mLocationClient.unRegisterLocationListener(this);
        mLocationClient.stop();
        mPoiSearch.destroy();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        super.onDestroy();
    }
}
