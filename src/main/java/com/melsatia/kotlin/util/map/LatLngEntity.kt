package com.melsatia.kotlin.util.map

/**
 * 经纬度
 */
data class LatLngEntity(val latitude: Double, val longitude: Double)
