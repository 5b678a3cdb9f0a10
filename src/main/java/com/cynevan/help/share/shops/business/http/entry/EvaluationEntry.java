package com.cynevan.help.share.shops.business.http.entry;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 描述：评价
 */
@Data
public class EvaluationEntry {
    /**
     * 昵称
     */
    private String userName;

    /**
     * 头像
     */
    private String userPhoto;

    /**
     * 评价时间
     */
    private Long evaluteTime;

    /**
     * 评分
     */
    private Integer score;

    /**
     * 评论
     */
    private String content;

    /**
     * 实付价格
     */
    private BigDecimal actualPrice;

    /**
     * 服务名字
     */
    private String serviceName;
}
