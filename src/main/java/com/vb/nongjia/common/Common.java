/*
 * Holds app-wide constants: default coordinates, an image host with size suffixes, stored-value
 * keys, timings, paging and city defaults, and analytics click-event names. The tj map pairs
 * event-name strings with Chinese descriptions. Each event constant declared after tj holds a
 * string equal to its own name, and that string is also a tj key, so tj.get(Common.click_map)
 * returns that event's description. The only work done at run time is filling tj when the class
 * loads.
 */
package com.vb.nongjia.common;

import java.util.HashMap;

public class Common {

    //默认经纬度
    public static final double LAT = 40.12;
    public static final double LNG = 116.30;

    /**
     * This is a bare host with no scheme or path; each TAIL_IMAGE_* suffix below starts with a
     * slash so it can follow a path directly.
     */
    public static final String CIMG = "cimg.visualbusiness.cn";

    public static final String TAIL_IMAGE_SMALL = "/imgsmall";
    public static final String TAIL_IMAGE_MID = "/imgmedium";
    public static final String TAIL_IMAGE_LARGE = "/imglarge";
    public static final String TAIL_IMAGE_THUMB = "/thumbnail";

    public static final String HISTORY_KEY = "history";             //搜索的记录
    public static final String COOKIE = "cookie";                   //请求回来的cookie
    public static final String ACCOUNT = "account";                 //账号
    public static final String PWD = "pwd";                         //密码
    public static final String FARMLABEL = "farmLabel";             //标签
    public static final String DEVICE_TOKEN = "token";             //推送的id
    public static final String IS_LOGIN = "is_login";               //用户名和密码是否能登录

    public static final int REFRESH_TIME = 1000;
    public static final int LOGO_TIME = 3000;                   //Logo页面的时间

    public static final String CLIENT_TYPE = "3";                   //客户端类型

    /**
     * There are only two size selectors, 0 and 1, with no medium value, even though TAIL_IMAGE_MID
     * exists.
     */
    public static final int IMAGE_SMALL = 0;
    public static final int IMAGE_LARGE = 1;

    public static final int PAGE_LIMIT = 100;
    public static final int ZONE_ID = 110100;//城市 北京

    /**
     * 60 * 1000 is the constant expression 60000, so the compiler inlines it into every caller.
     */
    public static final int TIME_COUNT = 60 * 1000;

    /**************
     *点击事件
     *****************/
    //点击事件名称与说明的对应
    public static final HashMap<String,String > tj = new HashMap<String ,String >()
    {
        {
            // Double-brace initialization: the outer braces declare an anonymous HashMap subclass,
            // and its instance initializer runs these puts once. final fixes only the reference,
            // so entries can still be added or removed.
            put("click_register_login_submit","注册登录btn");
            put("click_login_submit","点击登录btn");
            put("login_success","登录成功事件");
            put("login_fail","登录失败事件");
            put("click_forget_submit","点击密码btn");
            put("click_register_submit","点击立即注册btn");
            put("click_nearby_list","点击附近推荐次数");
            put("click_serach","点击搜索次数");
            put("click_city","点击城市切换次数");
            put("click_family","点击亲子btn次数");
            put("click_outside","点击户外btn次数");
            put("click_team","点击团建btn次数");
            put("click_holiday","点击度假btn次数");
            put("click_room","点击房舍btn次数");
            put("click_food","点击美食btn次数");
            put("click_life","点击生活btn次数");
            put("click_rest","点击休闲btn次数");
            put("click_group","点击团队btn次数");
            put("click_interest","点击农趣btn次数");
            put("click_sport","点击运动btn次数");
            put("click_challenge","点击挑战btn次数");
            put("click_collect","点击收藏btn次数");
            put("click_share_farm","点击分享btn次数");
            put("click_tags","点击标签次数");
            put("click_farm_nearby","点击周边推荐次数");
            put("click_map","点击导航地图次数");
            put("click_pano","点击看全景次数");
            put("click_phone","点击电话btn");

            // Every key is distinct, but some descriptions repeat: click_pano_bar has the same
            // text as click_pano, and click_phone_taste has the same text as
            // click_phone_farmtaste. A description therefore does not identify a single event.
            put("click_phone_bar","点击打电话次数");
            put("click_map_bar","点击去这里次数");
            put("click_pano_bar","点击看全景次数");

            put("click_share_taste","点击分享次数");
            put("click_phone_taste","点击电话btn次数");
            put("click_more","点击了解更多btn次数");
            put("click_phone_farmtaste","点击电话btn次数");

        }
    };

    /**
     * Each constant from here down must match a tj key exactly, because HashMap.get returns null
     * for a name with no entry.
     */
    public final static String login_success = "login_success";  //登录成功

    public final static String login_fail = "login_fail";  //登录失败

    public final static String click_forget_submit  = "click_forget_submit";



    public final static String click_register_submit = "click_register_submit";

    public final static String click_login_submit = "click_login_submit";

    public final static String click_register_login_submit = "click_register_login_submit";// 注册登录

    public final static String click_nearby_list = "click_nearby_list";//附近推荐

    /**
     * This value must stay identical to its tj key, so renaming only one of the two breaks the
     * lookup.
     */
    public final static String click_serach = "click_serach";// 搜索

    public final static String click_city = "click_city";// 城市切换

    public final static String click_family = "click_family";//亲子

    public final static String click_outside = "click_outside";// 户外

    public final static String click_team = "click_team";// 团建

    public final static String click_holiday = "click_holiday";//度假

    public final static String click_room = "click_room";// 房舍

    public final static String click_food = "click_food";// 美食

    public final static String click_life = "click_life";//生活

    public final static String click_rest = "click_rest";//休闲

    public final static String click_group = "click_group";//团队
    public final static String click_interest = "click_interest";//农趣

    public final static String click_sport = "click_sport";//运动

    public final static String click_challenge = "click_challenge";//挑战

    public final static String click_collect = "click_collect";//收藏

    public final static String click_share_farm = "click_share_farm";//分享

    public final static String click_tags = "click_tags";//标签

    public final static String click_farm_nearby = "click_farm_nearby";//周边推荐

    public final static String click_map = "click_map";//导航地图

    public final static String click_pano = "click_pano"; //看全景

    public final static String click_phone = "click_phone"; //电话btn；

    public final static String click_phone_bar = "click_phone_bar";//点击打电话
    public final static String click_map_bar = "click_map_bar";//点击去这里

    public final static String click_pano_bar="click_pano_bar";//看全景

    //分享

    public final static String click_share_taste = "click_share_taste";//点击分享


    public final static String click_phone_taste =  "click_phone_taste";// 点击电话btn次数

    public final static String click_more = "click_more";//点击了解更多btn次数


    public final static String click_phone_farmtaste = "click_phone_farmtaste";//点击电话btn


}
