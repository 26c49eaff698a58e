// Stand-in for the phone maker's HMS agent: the string a payment signs, and the check of a result's sign.
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

public class PaySignUtil {

	public static String getStringForSign(PayReq req) {
		return fieldsForSign(req);
	}

	/** True where the result's sign is a SHA256withRSA sign of its fields under the Base64 X.509 key. */
	public static boolean checkSign(PayResultInfo info, String publicKey) {
		try {
			Signature verifier = Signature.getInstance("SHA256withRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
			verifier.update(fieldsForSign(info).getBytes(StandardCharsets.UTF_8));
			return info.sign != null && verifier.verify(Base64.getDecoder().decode(info.sign));
		} catch (Exception e) {
			return false;
		}
	}

	/** The non-empty fields but sign, sorted by name, joined as name=value with &. */
	private static String fieldsForSign(Object o) {
		Map<String, String> fields = new TreeMap<String, String>();
		try {
			for (Field f : o.getClass().getFields()) {
				Object v = f.get(o);
				if (!"sign".equals(f.getName()) && v != null && !v.toString().isEmpty()) {
					fields.put(f.getName(), v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}
}
