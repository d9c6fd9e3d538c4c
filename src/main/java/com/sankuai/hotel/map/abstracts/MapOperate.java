package com.sankuai.hotel.map.abstracts;

/**
 * Description:地图操作
 */
public interface MapOperate {

    /**
     * 移动到指定位置
     *
     * @param latLng lat 纬度 lng 经度
     */
    public void moveTo(LatLng latLng);

    /**
     * 移动到指定位置,并缩放
     *
     * @param latLng lat 纬度 lng 经度 zoom 缩放级别
     */
    public void moveTo(LatLng latLng, float zoom);

    /**
     * 放大地图
     */
    public void zoomIn();

    /**
     * 缩小地图
     */
    public void zoomOut();

    /**
     * 清除地图所有点
     * 前提规定底图其它点，都以marker标出
     */
    public void clear();
}
