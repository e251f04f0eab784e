package com.jaltalix.hunchelaila.bean;

/**
 * 广告信息（社区页轮播的列表元素类型）
 */
public class ADInfo {
}
