package com.yj.xjl.interfaces;

/**
 * Called back with the chosen province, city and area.
 */
public interface OnSelectProvinceListener {

    void OnBackResult(String province,String city,String area);
}
