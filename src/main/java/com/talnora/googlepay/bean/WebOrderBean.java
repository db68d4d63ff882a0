package com.talnora.googlepay.bean;

/** An order paid on a web payment page. */
public class WebOrderBean extends OrderBean {
}
