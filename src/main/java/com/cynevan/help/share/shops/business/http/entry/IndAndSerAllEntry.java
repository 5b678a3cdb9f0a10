package com.cynevan.help.share.shops.business.http.entry;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 描述：行业和服务类别
 */
@Data
public class IndAndSerAllEntry implements Serializable {
    // 行业ID
    private long industryId;

    // 行业名
    private String industryName;

    // 服务类型列表
    private List<ServiceInfoEntry> serviceList;
}
