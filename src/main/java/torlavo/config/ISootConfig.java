/*
 * Declares one no-argument hook, sootInitialization, for implementations to supply.
 */
package torlavo.config;

public interface ISootConfig {

	void sootInitialization();
}
