package com.priletor.areamanagement.network.request;

/**
 * 统计接口实体
 */

public class StatisticsInfo {
}
