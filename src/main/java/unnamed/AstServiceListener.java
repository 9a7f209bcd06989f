/*
 * Callbacks for an AST service's lifecycle: connecting, loading its config, then streaming results
 * until they end.
 */
package unnamed;

import com.evledex.asrsdk.bean.Aiist;

public interface AstServiceListener {

	void onConnectAstService();

	void onConnectAstServiceSuccessfully();

	void onConnectAstServiceFailed();

	void onInitAstServiceConfig();

	void onInitAstServiceConfigFailed();

	void onReceiveAstResult(Aiist result);

	void onReceiveAstResultEnd();
}
