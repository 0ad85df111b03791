/*
 * Supplies result builders: obtain and newResult each return a new JunkMessageBuilder, and nothing
 * is cached or reused in this class. The stored engine reference is not read by either method.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.junk.engine.JunkResultBase;
import com.ralrobex.spaceplus.cleansdk.junk.engine.ResultFactory;

class DefaultResultFactory implements ResultFactory {

    final JunkEngineWrapper engine;

    DefaultResultFactory(JunkEngineWrapper engine){
      this.engine = engine;
    }

    @Override
    public JunkResultBase obtain(){
    	return newResult();
    }

    public JunkMessageBuilder newResult(){
        return new JunkMessageBuilder();
    }

}
