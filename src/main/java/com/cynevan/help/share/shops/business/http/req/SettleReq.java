package com.cynevan.help.share.shops.business.http.req;

import com.cynevan.help.share.shops.business.http.entry.CityIndustryEntry;
import com.cynevan.help.share.shops.business.http.entry.CityStoreIdentityEntry;
import com.cynevan.help.share.shops.business.http.entry.CityStoreImageInfoEntry;
import com.cynevan.help.share.shops.business.http.entry.CityStoreLicenseEntry;
import com.cynevan.help.share.shops.business.http.entry.CityStoreServiceEntry;
import com.cynevan.help.share.shops.business.http.entry.CityStoreTakerEntry;
import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequestBody;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString, but equals and hashCode ignore the
 * fields inherited from BaseRequestBody.
 */
@Data
public class SettleReq extends BaseRequestBody {

    /**
     * autStatus : 认证状态
     * averageOrders : 周均单数
     * backdropId : 背景Id
     * businessEnd : 营业结束时间
     * businessStart : 营业开始时间
     * businessStatus : 营业状态
     * city : 城市
     * cityStoreIdentity : CityStoreIdentityEntry
     * cityStoreImages : [CityStoreImageInfoEntry]
     * cityStoreIndustries : [CityIndustryEntry]
     * cityStoreLicense : CityStoreLicenseEntry
     * country : 国家
     * descript : 店铺描述
     * enterType : 入驻类型
     * id : 主键
     * income : 收入
     * latitude : 纬度
     * longitude : 经度
     * nickname : 店铺名称
     * province : 省份
     * score : 评分
     * scoreTimes : 评分次数
     * scoreTotal : 评分总数
     * signatoryId : 签约人
     * signatoryName : 签约人姓名
     */


    private String address;
    /**
     * The int fields default to 0 when never set, so an unset value cannot be told apart from a
     * real 0.
     */
    private int    autStatus;
    private int    averageOrders;
    private int    backdropId;
    private String businessEnd;
    private String businessStart;
    private int    businessStatus;
    private String city;
    /**
     * Nested entries and lists stay null until assigned, so a reader must check them before use.
     */
    private CityStoreIdentityEntry cityStoreIdentity;
    private List<CityStoreImageInfoEntry>   cityStoreImages;
    private List<CityIndustryEntry>         cityStoreIndustries;
    private CityStoreLicenseEntry           cityStoreLicense;
    private List<CityStoreServiceEntry>     cityStoreServices;
    private CityStoreTakerEntry             cityTaker;
    private String country;
    private String descript;
    private int    enterType;
    private int    heapOrders;
    /**
     * id is a Long and stays null until assigned, unlike the int fields above.
     */
    private Long   id;
    private int    income;
    /**
     * latitude and longitude default to 0.0 when never set.
     */
    private double latitude;
    private double longitude;
    private String nickname;
    private String province;
    private int    score;
    private int    scoreTimes;
    private int    scoreTotal;
    private Long   signatoryId;
    private String signatoryName;
    private int    statusId;
    private String storeArea;
    private String storeCode;
    private String street;
    private String tell;
    private String type;
}
