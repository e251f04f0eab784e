package com.jaltalix.hunchelaila.utils;

/**
 * 汉字转拼音首字母（城市列表的字母索引用）。CityActivity 只声明了它，字母由服务器的城市数据给出，
 * 所以这里没有成员。
 */
public class CharacterParser {
}
