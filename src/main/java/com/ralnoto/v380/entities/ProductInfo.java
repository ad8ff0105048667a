package com.ralnoto.v380.entities;

/** A Google Play product the user is buying (billing is not available, so nothing fills it). */
public class ProductInfo {
}
