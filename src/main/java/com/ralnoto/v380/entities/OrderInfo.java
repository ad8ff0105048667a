package com.ralnoto.v380.entities;

/** A Google Play order's result (billing is not available, so none is ever made). */
public class OrderInfo {
}
