package com.talnora.googlepay.bean;

/** An order paid through Google Play billing. */
public class GoogleOrderBean extends OrderBean {
}
