package com.bridalor.ykxtapp.event

/**
 * Description: 同意PDF
 */
public class AgreePdfEvent(var agree:Boolean= false,var isFirst:Boolean)
