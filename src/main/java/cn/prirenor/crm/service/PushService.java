/*
 * Declares an empty subclass of JCommonService, inheriting all its behavior unchanged.
 */
package cn.prirenor.crm.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
