package com.obtelio.bkclient.utils;

import android.app.Activity;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 本机IP: the device's IPv4 address.
 */
public class IpUtils {
	private static IpUtils instance;

	private IpUtils() {
	}

	public static IpUtils getInstance(Activity activity) {
		if (instance == null) {
			instance = new IpUtils();
		}
		return instance;
	}

	/** The first IPv4 address that is not the loopback one; "" when there is none. */
	public String getIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}
}
