/*
 * Dagger 1 binding that builds ProductionAuctionDataProvider objects and fills their three public
 * injected fields. The linker calls attach first, which resolves bindings for Bus, BidClientApi
 * and OneTwoThreeApi by their fully qualified names. Until attach has run, the binding fields are
 * null and get or injectMembers would fail. get constructs an instance with the no-argument
 * constructor and passes it to injectMembers, which reads each dependency from its binding.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.apis.BidClientApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

/** 
 * Delegate Class for JIT Injection of the ProductionAuctionDataProvider 
 */ 
public final class ProductionAuctionDataProvider$$InjectAdapter extends Binding<ProductionAuctionDataProvider>
{ 
	 /**
	  * Set only in attach; get and injectMembers read them.
	  */
	 private Binding<Bus> busBinding;
     private Binding<BidClientApi> bidClientApiBinding;
     private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;
 
  @Override
  public void attach(Linker linker)
  { 
  
		// Each key is the dependency's class name; the provider class and this adapter's class
		// loader are passed along with the request.
		busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ProductionAuctionDataProvider.class, ProductionAuctionDataProvider$$InjectAdapter.class.getClassLoader());
        bidClientApiBinding = (Binding<BidClientApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.BidClientApi", ProductionAuctionDataProvider.class, ProductionAuctionDataProvider$$InjectAdapter.class.getClassLoader());
        oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", ProductionAuctionDataProvider.class, ProductionAuctionDataProvider$$InjectAdapter.class.getClassLoader());
  
            } 
  @Override
  public ProductionAuctionDataProvider get()
  { 
  	ProductionAuctionDataProvider result = new ProductionAuctionDataProvider();
  	injectMembers(result);
  	return result;
  } 
  
  @Override 
  public void injectMembers(ProductionAuctionDataProvider object)
  { 
  		 
      object.bus = busBinding.get();
      object.bidclientApi = bidClientApiBinding.get();
      object.oneTwoThreeApi = oneTwoThreeApiBinding.get();
  } 
  
  public ProductionAuctionDataProvider$$InjectAdapter()
  { 
		// The first key serves get and the "members/" key serves injectMembers; false marks the
		// binding as not a singleton, so each get builds a new instance.
		super("de.oblatix.business.onetwothreetv.base.auction.ProductionAuctionDataProvider", "members/de.oblatix.business.onetwothreetv.base.auction.ProductionAuctionDataProvider", false, ProductionAuctionDataProvider.class);
  } 
}
